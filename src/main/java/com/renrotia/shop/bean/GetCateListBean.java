/*
 * Gson model of the category list: a slogan text and URL plus category rows, each with an id,
 * category id, title, visibility and sort, all as strings.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCateListBean {


    @SerializedName("slogan")
    public String slogan;
    @SerializedName("slogan_url")
    public String sloganUrl;

    @SerializedName("rows")
    public List<RowsBean> rows;

    public static class RowsBean {
        @SerializedName("id")
        public String id;
        @SerializedName("category_id")
        public String categoryId;
        @SerializedName("title")
        public String title;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("sort")
        public String sort;
    }

    /**
     * No field here refers to this type, so Gson never fills it while parsing this class.
     */
    public static class SecondSloganBean {

        @SerializedName("word")
        public String word;
        @SerializedName("icon")
        public String icon;
    }
}
