/*
 * Gson model of a category detail page. It holds lists of king, map and porcelain link entries, a
 * seckill block and a new-user block; each of those two blocks has a page URL and a list of
 * RowsBean products. KingBean, MapBean and PorcelainBean share one shape: id, title, picture, URL,
 * and per-platform limit and version strings. Nearly every scalar is a String, so callers parse
 * numbers and flags themselves.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCateDetailBean {


    /**
     * A list stays null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("king")
    public List<KingBean> king;
    @SerializedName("map")
    public List<MapBean> map;
    /**
     * Holds its rows plus a SpecialSequenceBean that gives the sequence's begin and end datetimes
     * as strings.
     */
    @SerializedName("seckill")
    public SecKillBean seckill;
    @SerializedName("new_user")
    public NewUserBean newUser;
    @SerializedName("porcelain")
    public List<PorcelainBean> porcelain;


    public static class SecKillBean {

        @SerializedName("seckill_url")
        public String seckill_url;
        @SerializedName("special_sequence")
        public SpecialSequenceBean specialSequence;
        @SerializedName("rows")
        public List<RowsBean> rows;
    }

    /**
     * All nine fields are strings, datetimes included, so any time comparison needs parsing first.
     */
    public static class SpecialSequenceBean {

        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("ext")
        public String ext;
        @SerializedName("special_type")
        public String specialType;
        @SerializedName("id")
        public String id;
        @SerializedName("begin_datetime")
        public String beginDatetime;
        @SerializedName("end_datetime")
        public String endDatetime;
        @SerializedName("special_title")
        public String specialTitle;
        @SerializedName("special_seq_no")
        public String specialSeqNo;
    }

    /**
     * Shared by SecKillBean and NewUserBean, so a field added here appears in both lists.
     */
    public static class RowsBean {

        public int type;

        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("id")
        public String id;
        @SerializedName("category_title")
        public String categoryTitle;
        @SerializedName("cover_uri")
        public String coverUri;
        /**
         * Declared as Object, like info and sellDate, so Gson fills it with whatever JSON shape
         * arrives: a map, a list, a string, or a Double for a number. Callers must check the
         * runtime type.
         */
        @SerializedName("content")
        public Object content;
        @SerializedName("weight")
        public String weight;
        @SerializedName("check_status")
        public String checkStatus;
        @SerializedName("serie_title")
        public String serieTitle;
        @SerializedName("bind_color")
        public String bindColor;
        @SerializedName("is_index_show")
        public String isIndexShow;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("attr_name")
        public String attrName;
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("icon_uri")
        public String iconUri;
        /**
         * Prices and counts are strings; Gson also accepts a JSON number here and keeps its text,
         * so 199 arrives as "199".
         */
        @SerializedName("sell_price")
        public String sellPrice;
        @SerializedName("is_top")
        public String isTop;
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("has_third_url")
        public String hasThirdUrl;
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("sold_qty")
        public String soldQty;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("info")
        public Object info;
        @SerializedName("sold_qty_real")
        public String soldQtyReal;
        @SerializedName("article_num")
        public String articleNum;
        @SerializedName("hide_channel")
        public String hideChannel;
        @SerializedName("p_category_level_1_id")
        public String pCategoryLevel1Id;
        @SerializedName("big_pic_uri")
        public String bigPicUri;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("p_category_id")
        public String pCategoryId;
        @SerializedName("relation_id")
        public String relationId;
        /**
         * Kept as one string rather than a list; the model does not split it into URIs.
         */
        @SerializedName("slide_pic_uri_array")
        public String slidePicUriArray;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("description")
        public String description;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("p_serie_id")
        public String pSerieId;
        @SerializedName("sale_attr_sort")
        public String saleAttrSort;
        @SerializedName("sell_date")
        public Object sellDate;
        @SerializedName("sold_qty_virtual")
        public String soldQtyVirtual;
        @SerializedName("p_category_level_2_id")
        public String pCategoryLevel2Id;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("parent_id_path")
        public String parentIdPath;
        @SerializedName("relation_type")
        public String relationType;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("brand_title")
        public String brandTitle;
        @SerializedName("wap_title")
        public String wapTitle;
        @SerializedName("title")
        public String title;


    }

    public static class MapBean {

        /**
         * android_limit and android_version, like their iOS pair, are plain strings, and this
         * class applies no version check.
         */
        @SerializedName("android_limit")
        public String androidLimit;
        @SerializedName("android_version")
        public String androidVersion;
        @SerializedName("id")
        public String id;
        @SerializedName("pic")
        public String pic;
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("ios_limit")
        public String iosLimit;
        @SerializedName("ios_version")
        public String iosVersion;
    }

    /**
     * Same fields as MapBean and PorcelainBean, with no shared parent type, so a change meant for
     * all three must be made in each.
     */
    public static class KingBean {

        @SerializedName("android_limit")
        public String androidLimit;
        @SerializedName("android_version")
        public String androidVersion;
        @SerializedName("id")
        public String id;
        @SerializedName("pic")
        public String pic;
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("ios_limit")
        public String iosLimit;
        @SerializedName("ios_version")
        public String iosVersion;
    }

    /**
     * Has the same URL-plus-rows shape as SecKillBean, without a special sequence.
     */
    public static class NewUserBean {

        @SerializedName("new_user_url")
        public String new_user_url;
        @SerializedName("rows")
        public List<RowsBean> rows;
    }

    public static class PorcelainBean {

        @SerializedName("android_limit")
        public String androidLimit;
        @SerializedName("android_version")
        public String androidVersion;
        @SerializedName("id")
        public String id;
        @SerializedName("pic")
        public String pic;
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("ios_limit")
        public String iosLimit;
        @SerializedName("ios_version")
        public String iosVersion;
    }
}
