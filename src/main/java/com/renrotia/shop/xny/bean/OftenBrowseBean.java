/*
 * Wraps a rows array of goods entries. Each RowsBean keeps id, num and prices as Strings, so
 * counts and amounts must be parsed before any arithmetic. RowsBean is static, so Gson builds it
 * without an outer instance.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OftenBrowseBean extends BaseBean {

    @SerializedName("rows")
    public List<RowsBean> rows;

    public static class RowsBean {
        @SerializedName("id")
        public String id;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("title")
        public String title;
        @SerializedName("num")
        public String num;
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("sell_price")
        public String sellPrice;
    }
}
