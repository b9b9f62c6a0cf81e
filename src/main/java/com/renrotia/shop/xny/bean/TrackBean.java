/*
 * Gson-mapped group of print_list items filed under a year, month and day, each kept as a string.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackBean extends BaseBean {

    @SerializedName("month")
    public String month;

    @SerializedName("year")
    public String                      year;
    @SerializedName("print_list")
    public List<PrintListBean> printList;

    @SerializedName("day")
    public String day;

    /**
     * Nested item; every value, including id and both prices, arrives as a string.
     */
    public static class PrintListBean {
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("sell_price")
        public String sellPrice;
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("spu_no")
        public String spuNo;
        /**
         * isDelete has no annotation, so it maps to an isDelete key or stays false when that key
         * is absent.
         */
        public  boolean isDelete;

    }
}
