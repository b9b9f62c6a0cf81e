/*
 * Describes, through Gson-mapped fields, a JSON payload holding the same kinds of product records
 * as the channel payload plus one chosen channel offer, coupon and spec lists, and protocol texts.
 * Gson fills each field by reflection from the key named in its @SerializedName. Unknown keys are
 * skipped, and missing keys leave null, 0 or false. Scalars are mostly Strings, so numbers and
 * flags must be parsed by whoever reads them. Every nested type is static and belongs to this
 * class, even where it has the same name and fields as a type in another bean class.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetConfirmInfoBean {

    @SerializedName("brand")
    public BrandBean brand;
    @SerializedName("category")
    public CategoryBean category;
    @SerializedName("cnf")
    public CnfBean cnf;
    /**
     * Layout selector kept as raw text, and this class attaches no meaning to its values.
     */
    @SerializedName("layout_type")
    public String layoutType;
    @SerializedName("serie")
    public SerieBean serie;
    @SerializedName("sku")
    public SkuBean sku;
    @SerializedName("spu")
    public SpuBean spu;
    /**
     * A single channel object rather than a paginated list of rows, and it is null when the key is
     * absent.
     */
    @SerializedName("spu_sku_stock_channel")
    public SpuSkuStockChannelBean spuSkuStockChannel;
    /**
     * Wildcard list, so each coupon entry is left as a generic Map, List, String or Double and
     * must be type-checked before use.
     */
    @SerializedName("discount_coupon_list")
    public List<?> discountCouponList;
    /**
     * Entries must be JSON strings or numbers, and a number such as 3 is stored as "3".
     */
    @SerializedName("platform_spec_list")
    public List<String> platformSpecList;
    /**
     * Each entry pairs a title with desc_html text that is kept as raw markup and not parsed here.
     */
    @SerializedName("protocol_spec_list")
    public List<ProtocolSpecListBean> protocolSpecList;

    public static class BrandBean {
        @SerializedName("big_pic_uri")
        public String bigPicUri;
        /**
         * Object-typed, so an object, array, number or string in the JSON is accepted, and numbers
         * become Double.
         */
        @SerializedName("content")
        public Object content;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("hide_channel")
        public String hideChannel;
        /**
         * Accepts a JSON string or number, so 7 and "7" both store "7".
         */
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
         * Wildcard element type, so entries come back as whatever Java type Gson picks for each
         * JSON value.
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
     * Maps only title_endorse, and other keys under cnf are ignored.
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
         * Text price with no default, which is null if the key is missing.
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
         * Any JSON value is accepted, and a numeric one arrives as a Double, not a long.
         */
        @SerializedName("sell_date")
        public Object sellDate;
        @SerializedName("sell_price")
        public String sellPrice;
        /**
         * Three separate counts kept as text, and no sum or check between them is done here.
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
         * Array of strings: Gson turns numeric entries into text and fails on nested objects.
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

    public static class ProtocolSpecListBean {
        @SerializedName("desc_html")
        public String descHtml;
        @SerializedName("title")
        public String title;
    }

    /**
     * One offer's channel id and name, button, shop, SKU and label lists; unlike the paginated
     * rows, its button also maps enabled and url.
     */
    public static class SpuSkuStockChannelBean {
        @SerializedName("button")
        public ButtonBean button;
        @SerializedName("channel")
        public String channel;
        @SerializedName("channel_name")
        public String channelName;
        @SerializedName("shop_info")
        public ShopInfoBean shopInfo;
        @SerializedName("sku_info")
        public SkuInfoBean skuInfo;
        @SerializedName("policy_items")
        public List<PolicyItemsBean> policyItems;
        @SerializedName("benefit_items")
        public List<BenefitItemsBean> benefitItems;
    }

    /**
     * Enabled is a primitive, so a missing key gives false; Gson also accepts a quoted "true" in
     * any case, other text gives false, and a number fails the parse.
     */
    public static class ButtonBean {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("text")
        public String text;
        /**
         * Url is null when absent, and nothing here checks its format.
         */
        @SerializedName("url")
        public String url;
    }

    public static class ShopInfoBean {
        @SerializedName("icon")
        public String icon;
        @SerializedName("name")
        public String name;
    }

    /**
     * Price and rebate_amount are Strings, so any arithmetic between them needs a null check and
     * parsing first.
     */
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

    public static class PolicyItemsBean {
        @SerializedName("icon")
        public String icon;
        @SerializedName("label")
        public String label;
        /**
         * Pos is raw text, and this class gives it no meaning.
         */
        @SerializedName("pos")
        public String pos;
    }

    /**
     * Each benefit is only a label string, and a missing label stays null.
     */
    public static class BenefitItemsBean {
        @SerializedName("label")
        public String label;
    }
}
