/*
 * Describes, through Gson-mapped fields, a JSON payload that pairs product records (brand,
 * category, series, SPU, SKU, config) with a paginated list of channel offers. Each
 * @SerializedName ties a snake_case key to a field that Gson fills by reflection. Keys without a
 * field are dropped, and missing keys leave fields null, 0 or false. Nearly every scalar is a
 * String, so ids, flags, prices and counts stay as text and must be parsed before any arithmetic.
 * The nested types are static, so Gson can build them without an enclosing instance, and they are
 * separate types from same-named ones in the sibling bean classes.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChannelBean {

    @SerializedName("brand")
    public BrandBean brand;
    @SerializedName("category")
    public CategoryBean category;
    @SerializedName("cnf")
    public CnfBean cnf;
    @SerializedName("layout_type")
    public String layoutType;
    @SerializedName("serie")
    public SerieBean serie;
    @SerializedName("sku")
    public SkuBean sku;
    @SerializedName("spu")
    public SpuBean spu;
    /**
     * Top-level paging object, which is null when the key is absent, so check it before reading
     * its counters or rows.
     */
    @SerializedName("spu_sku_stock_channels_paginate")
    public SpuSkuStockChannelsPaginateBean spuSkuStockChannelsPaginate;

    public static class BrandBean {
        @SerializedName("big_pic_uri")
        public String bigPicUri;
        /**
         * Typed as Object, so any JSON value is accepted: Gson yields a Map for an object, a List
         * for an array, a Double for a number and a String for text, and callers must check the
         * runtime type before casting.
         */
        @SerializedName("content")
        public Object content;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("hide_channel")
        public String hideChannel;
        /**
         * Gson's string adapter also takes JSON numbers and booleans, so "id": 42 and "id": "42"
         * both give "42", while an object or array here fails the whole parse.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("info")
        public String info;
        /**
         * Flags like is_deleted, is_show and is_top are Strings, so the server's token is stored
         * as text and never converted to a boolean here.
         */
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("is_top")
        public String isTop;
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("title")
        public String title;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("weight")
        public String weight;
    }

    public static class CategoryBean {
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("description")
        public String description;
        @SerializedName("icon_uri")
        public String iconUri;
        @SerializedName("id")
        public String id;
        @SerializedName("info")
        public String info;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("is_top")
        public String isTop;
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("parent_id_path")
        public String parentIdPath;
        @SerializedName("pic_uri")
        public String picUri;
        /**
         * The wildcard element type is read as Object, so each entry comes back as a String,
         * Double, Map or List depending on its JSON form.
         */
        @SerializedName("slide_pic_uri_array")
        public List<?> slidePicUriArray;
        @SerializedName("title")
        public String title;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("wap_title")
        public String wapTitle;
        @SerializedName("weight")
        public String weight;
    }

    /**
     * Only title_endorse is mapped, and any other configuration keys in the same object are
     * discarded.
     */
    public static class CnfBean {
        @SerializedName("title_endorse")
        public TitleEndorseBean titleEndorse;
    }

    public static class TitleEndorseBean {
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("link")
        public String link;
    }

    public static class SerieBean {
        @SerializedName("cover_uri")
        public String coverUri;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("id")
        public String id;
        @SerializedName("info")
        public String info;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("parent_id_path")
        public String parentIdPath;
        @SerializedName("title")
        public String title;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("weight")
        public String weight;
    }

    public static class SkuBean {
        @SerializedName("current_selected_text")
        public String currentSelectedText;
    }

    public static class SpuBean {
        @SerializedName("article_num")
        public String articleNum;
        @SerializedName("attr_name")
        public String attrName;
        /**
         * Price kept as text with no default, so it is null when absent; parse it only after a
         * null check.
         */
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("bind_color")
        public String bindColor;
        @SerializedName("check_status")
        public String checkStatus;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("has_third_url")
        public String hasThirdUrl;
        @SerializedName("id")
        public String id;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("is_index_show")
        public String isIndexShow;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("p_category_id")
        public String pCategoryId;
        @SerializedName("p_category_level_1_id")
        public String pCategoryLevel1Id;
        @SerializedName("p_category_level_2_id")
        public String pCategoryLevel2Id;
        @SerializedName("p_serie_id")
        public String pSerieId;
        @SerializedName("relation_id")
        public String relationId;
        @SerializedName("relation_type")
        public String relationType;
        /**
         * Any JSON type fits here, and a number arrives as a Double, so 1700000000 would print as
         * 1.7E9 if turned straight into text.
         */
        @SerializedName("sell_date")
        public Object sellDate;
        @SerializedName("sell_price")
        public String sellPrice;
        /**
         * Stored apart from sold_qty_real and sold_qty_virtual, and nothing in this class derives
         * one count from the others.
         */
        @SerializedName("sold_qty")
        public String soldQty;
        @SerializedName("sold_qty_real")
        public String soldQtyReal;
        @SerializedName("sold_qty_virtual")
        public String soldQtyVirtual;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("sale_attr_sort")
        public String saleAttrSort;
        @SerializedName("weight")
        public String weight;
        /**
         * Entries must be JSON strings or numbers, which become text; an object inside the array
         * fails the parse.
         */
        @SerializedName("attr_pic_uri_array")
        public List<String> attrPicUriArray;
        @SerializedName("info")
        public List<InfoBean> info;
    }

    public static class InfoBean {
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("text")
        public String text;
    }

    public static class SkuInfoBean {
        @SerializedName("goods_id")
        public String goodsId;
        @SerializedName("price")
        public String price;
        @SerializedName("rebate_amount")
        public String rebateAmount;
        @SerializedName("sku_no")
        public String skuNo;
        @SerializedName("third_url")
        public String thirdUrl;
    }

    /**
     * The counters are ints: Gson takes numbers or numeric strings such as "2", leaves 0 for a
     * missing key and fails on non-numeric text. No relation between count, page_size and
     * total_page is enforced here.
     */
    public static class SpuSkuStockChannelsPaginateBean {
        @SerializedName("count")
        public int count;
        @SerializedName("current_page")
        public int currentPage;
        @SerializedName("page_size")
        public int pageSize;
        @SerializedName("total_page")
        public int totalPage;
        /**
         * Null when rows is absent and an empty list for [], so guard for both before iterating.
         */
        @SerializedName("rows")
        public List<RowsBean> rows;
    }

    public static class RowsBean {
        @SerializedName("channel")
        public String channel;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("button")
        public ButtonBean button;
        @SerializedName("shop_info")
        public ShopInfoBean shopInfo;
        @SerializedName("sku_info")
        public SkuInfoBean skuInfo;
        @SerializedName("id")
        public String id;
        @SerializedName("special_type")
        public String specialType;
        @SerializedName("benefit_items")
        public List<BenefitItemsBean> benefitItems;
        @SerializedName("policy_items")
        public List<PolicyItemsBean> policyItems;
    }

    /**
     * Only the button text is mapped for rows, and other button keys in the JSON are dropped.
     */
    public static class ButtonBean {
        @SerializedName("text")
        public String text;
    }

    public static class ShopInfoBean {
        @SerializedName("icon")
        public String icon;
        @SerializedName("name")
        public String name;
    }

    public static class BenefitItemsBean {
        @SerializedName("label")
        public String label;
    }

    public static class PolicyItemsBean {
        @SerializedName("icon")
        public String icon;
        @SerializedName("label")
        public String label;
        @SerializedName("pos")
        public String pos;
    }
}
