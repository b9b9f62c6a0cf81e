/*
 * Gson model of a list response whose rows each give a related product's title, main picture URI
 * and spu number.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedSpuListBean {

    @SerializedName("rows")
    public List<RowsBean> rows;

    public static class RowsBean {

        @SerializedName("title")
        public String title;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("spu_no")
        public String spuNo;
    }
}
