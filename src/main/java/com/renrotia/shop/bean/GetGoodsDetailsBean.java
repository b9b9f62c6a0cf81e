/*
 * Describes, through Gson-mapped fields, a product-detail JSON payload: brand, category, series
 * and SPU records, footer and endorsement config, related SPUs, base and sale attributes, and
 * hit_specials timestamp entries. Gson fills each field by reflection from the key in its
 * @SerializedName. It skips unknown keys and leaves missing ones at the field's initial value.
 * Several shapes differ from same-named types in the sibling beans, so JSON that parses there can
 * fail here.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetGoodsDetailsBean {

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
    @SerializedName("spu")
    public SpuBean spu;
    /**
     * Timestamp is a primitive long, so it is 0 when absent. Gson also accepts a numeric string,
     * and a value with a non-zero fraction fails the parse. No unit is fixed by this class.
     */
    @SerializedName("timestamp")
    public long timestamp;
    /**
     * Null when absent, and enabled inside it defaults to false.
     */
    @SerializedName("load_rank_module")
    public LoadRankModuleBean loadRankModule;
    @SerializedName("relation_spus")
    public List<RelationSpusBean> relationSpus;
    @SerializedName("spu_base_attrs")
    public List<SpuBaseAttrsBean> spuBaseAttrs;
    @SerializedName("spu_sale_attrs")
    public List<SpuSaleAttrsBean> spuSaleAttrs;
    @SerializedName("hit_specials")
    public List<HitSpecialsBean> hitSpecials;

    public static class LoadRankModuleBean {
        @SerializedName("enabled")
        public boolean enabled;
    }

    public static class BrandBean {
        @SerializedName("big_pic_uri")
        public String bigPicUri;
        /**
         * Here content is a String, unlike the Object-typed content of the other BrandBean types,
         * so a JSON object or array under this key fails the whole parse.
         */
        @SerializedName("content")
        public String content;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("hide_channel")
        public String hideChannel;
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
        @SerializedName("url")
        public String url;
        /**
         * Count kept as text, so a JSON number like 12 is stored as "12".
         */
        @SerializedName("spu_count")
        public String spuCount;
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
         * Typed List<String>, so entries must be strings or numbers, and numbers are turned into
         * their text.
         */
        @SerializedName("slide_pic_uri_array")
        public List<String> slidePicUriArray;
        @SerializedName("title")
        public String title;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("wap_title")
        public String wapTitle;
        @SerializedName("weight")
        public String weight;
    }

    public static class CnfBean {
        @SerializedName("footer_element")
        public FooterElementBean footerElement;
        @SerializedName("title_endorse")
        public TitleEndorseBean titleEndorse;
    }

    /**
     * Header text plus a list of title and description pairs; ele is null when absent.
     */
    public static class FooterElementBean {
        @SerializedName("header")
        public String header;
        @SerializedName("ele")
        public List<EleBean> ele;
    }

    public static class EleBean {
        @SerializedName("description")
        public String description;
        @SerializedName("title")
        public String title;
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

    public static class SpuBean {
        @SerializedName("article_num")
        public String articleNum;
        /**
         * Gson builds SpuBean with its no-argument constructor, so this initializer runs first.
         * With no min_price key the value stays "0", with "min_price": "59" it becomes "59", and
         * with an explicit null it becomes null.
         */
        @SerializedName("min_price")
        public String minPrice = "0";
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("sold_qty")
        public String soldQty;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("p_brand_id")
        public String pBrandId;
        @SerializedName("p_category_id")
        public String pCategoryId;
        @SerializedName("p_serie_id")
        public String pSerieId;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("attr_name")
        public String attrName;
        /**
         * Label_sell_price and sell_price are separate texts, and nothing here derives one from
         * the other or from min_price.
         */
        @SerializedName("label_sell_price")
        public String labelSellPrice;
        @SerializedName("sell_price")
        public String sellPrice;
        @SerializedName("info")
        public List<InfoBean> info;
        @SerializedName("attr_pic_uri_array")
        public List<String> attrPicUriArray;
        @SerializedName("bind_color")
        public String bindColor;
        @SerializedName("check_status")
        public String checkStatus;
        @SerializedName("is_deleted")
        public String isDeleted;
        /**
         * A String here, not Object: a JSON number is stored as its text, while an object or array
         * fails.
         */
        @SerializedName("sell_date")
        public String sellDate;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("weight")
        public String weight;
    }

    /**
     * Implements Serializable, and its two String fields are serializable too, so instances can go
     * through Java serialization on their own.
     */
    public static class InfoBean implements Serializable {
        @SerializedName("pic_uri")
        public String picUri;
        @SerializedName("text")
        public String text;

    }

    public static class RelationSpusBean {
        @SerializedName("article_num")
        public String articleNum;
        @SerializedName("attr_name")
        public String attrName;
        @SerializedName("main_pic_uri")
        public String mainPicUri;
        @SerializedName("spu_no")
        public String spuNo;
        @SerializedName("title")
        public String title;
        /**
         * Wildcard element type, so each entry is whatever Java type Gson picks for its JSON
         * value.
         */
        @SerializedName("attr_pic_uri_array")
        public List<?> attrPicUriArray;
    }

    public static class SpuBaseAttrsBean {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("unit")
        public String unit;
        /**
         * Values is a single String here but a List under the same key in SpuSaleAttrsBean, so the
         * two types are not interchangeable.
         */
        @SerializedName("values")
        public String values;
    }

    public static class SpuSaleAttrsBean {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("unit")
        public String unit;
        /**
         * List of ValuesBean options, which is null when the key is absent and empty for [].
         */
        @SerializedName("values")
        public List<ValuesBean> values;
    }

    public static class ValuesBean {
        @SerializedName("weight")
        public String weight;
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("attr_value_id")
        public String attrValueId;
        /**
         * Primitive flags: a missing key gives false, a quoted "true" in any case gives true, and
         * a number fails the parse.
         */
        @SerializedName("is_bundle")
        public boolean isBundle;
        @SerializedName("is_selected")
        public boolean isSelected;
        @SerializedName("name")
        public String name;
        @SerializedName("pic_uri")
        public String picUri;
        /**
         * Initialized to "", so a missing first_name or second_name stays an empty string rather
         * than null, while an explicit JSON null still replaces it with null.
         */
        @SerializedName("first_name")
        public String firstName = "";
        @SerializedName("second_name")
        public String secondName = "";
        /**
         * Strings only, and numeric entries become their text.
         */
        @SerializedName("content")
        public List<String> content;
    }

    /**
     * One hit_specials entry with three long values that are 0 when absent and a type kept as
     * text. Nothing here checks that begin comes before end or ties endpoint_time to them.
     */
    public static class HitSpecialsBean {
        @SerializedName("begin_timestamp")
        public long beginTimestamp;
        @SerializedName("end_timestamp")
        public long endTimestamp;
        @SerializedName("endpoint_time")
        public long endpointTime;
        @SerializedName("type")
        public String type;
    }
}
