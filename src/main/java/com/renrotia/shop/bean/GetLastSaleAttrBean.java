/*
 * Gson model of one JSON response describing a product (spu) with its category, serie, brand,
 * layout type and the sale attributes a buyer picks from. The top-level object holds one nested
 * object per JSON section. Each nested static class mirrors that section's keys through
 * @SerializedName, so renaming a Java field is harmless but changing an annotation string breaks
 * the mapping. Nearly every scalar is a String, including ids, prices, weights, counts and flags,
 * so numeric use needs parsing by the caller. A missing key leaves its field null unless an
 * initializer sets a default.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLastSaleAttrBean {

    @SerializedName("cnf")
    public CnfBean cnf;
    @SerializedName("category")
    public CategoryBean category;
    @SerializedName("serie")
    public SerieBean serie;
    @SerializedName("spu")
    public SpuBean spu;
    @SerializedName("brand")
    public BrandBean brand;
    @SerializedName("layout_type")
    public String layoutType;
    @SerializedName("spu_sale_attrs")
    public List<SpuSaleAttrsBean> spuSaleAttrs;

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

    /**
     * Category record as sent by the server, placed in its tree through parent_id and
     * parent_id_path; flags and weight are Strings too.
     */
    public static class CategoryBean {
        @SerializedName("id")
        public String id;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("info")
        public String info;
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("icon_uri")
        public String iconUri;
        @SerializedName("is_top")
        public String isTop;
        @SerializedName("keywords")
        public String keywords;
        @SerializedName("weight")
        public String weight;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("wap_title")
        public String wapTitle;
        @SerializedName("parent_id_path")
        public String parentIdPath;
        @SerializedName("slide_pic_uri_array")
        public List<?> slidePicUriArray;
    }

    public static class SerieBean {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("info")
        public String info;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("parent_id_path")
        public String parentIdPath;
        @SerializedName("weight")
        public String weight;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("cover_uri")
        public String coverUri;
    }

    /**
     * The product itself; p_brand_id, p_serie_id and the category ids refer to the brand, serie
     * and category sent beside it.
     */
    public static class SpuBean {

        @SerializedName("id")
        public String id;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("bind_color")
        public String bindColor;
        @SerializedName("attr_name")
        public String attrName;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        /**
         * Declared as Object, so Gson stores whichever JSON type arrives, and callers must check
         * the type before use.
         */
        @SerializedName("sell_date")
        public Object sellDate;
        @SerializedName("sell_price")
        public String sellPrice;
        @SerializedName("weight")
        public String weight;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("check_status")
        public String checkStatus;
        @SerializedName("article_num")
        public String articleNum;
        @SerializedName("sale_attr_sort")
        public String saleAttrSort;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("p_category_id")
        public String pCategoryId;
        @SerializedName("sold_qty")
        public String soldQty;
        @SerializedName("p_serie_id")
        public String pSerieId;
        @SerializedName("p_category_level_1_id")
        public String pCategoryLevel1Id;
        @SerializedName("p_category_level_2_id")
        public String pCategoryLevel2Id;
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

    public static class BrandBean {

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("info")
        public String info;
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("big_pic_uri")
        public String bigPicUri;
        @SerializedName("weight")
        public String weight;
        @SerializedName("is_deleted")
        public String isDeleted;
        @SerializedName("is_top")
        public String isTop;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("hide_channel")
        public String hideChannel;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
    }

    /**
     * One sale attribute with its name, unit, type and the values that can be chosen for it.
     */
    public static class SpuSaleAttrsBean {

        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;
        @SerializedName("unit")
        public String unit;
        @SerializedName("type")
        public String type;
        @SerializedName("values")
        public List<ValuesBean> values;
    }

    /**
     * One selectable value of a sale attribute, with its own picture, stock and lowest price.
     */
    public static class ValuesBean {

        @SerializedName("name")
        public String name;
        @SerializedName("attr_value_id")
        public String attrValueId;
        @SerializedName("pic_uri")
        public String picUri;
        /**
         * Gson builds ValuesBean through its no-arg constructor, so the initializer runs. A
         * response without stock_qty leaves "0" here rather than null, but an explicit JSON null
         * still replaces it with null.
         */
        @SerializedName("stock_qty")
        public String stockQty = "0";
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("content")
        public List<?> content;

        public boolean isKip;
    }

}
