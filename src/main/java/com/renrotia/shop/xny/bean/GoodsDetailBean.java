/*
 * Models a goods detail response with scalar price, stock and flag fields, a ShopInfoBean, and
 * four nested types for activities, spec groups, spec options and per-spec records. The nested
 * classes are inner (non-static) classes, so building one in code needs an enclosing
 * GoodsDetailBean instance. infoArr reuses GetGoodsDetailsBean.InfoBean from another package.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;
import com.renrotia.shop.bean.GetGoodsDetailsBean;

import java.util.List;

public class GoodsDetailBean extends BaseBean {

    public int id;

    @SerializedName("supplier_cs_id")
    public String supplierCsId;   //供应商客服id
    public String title;
    public String info;
    public String notice;
    public String price;

    /**
     * The key is spelled markey_price, so the JSON must use exactly that spelling for this field
     * to be filled.
     */
    @SerializedName("markey_price")
    public String markeyPrice;

    public int stock;
    public int sales;
    public String pic;
    public String slide;

    /**
     * specList holds grouped GoodsSizeBean options, while spec holds flat GetspecBean records,
     * each with its own price, stock and key.
     */
    @SerializedName("spec_list")
    public List<SpectItemBean> specList;
    public List<ActiveBean> active;
    public List<GetspecBean> spec;

    @SerializedName("spec_count")
    public int specCount;

    @SerializedName("info_arr")
    public List<GetGoodsDetailsBean.InfoBean> infoArr;
    @SerializedName("is_remind")
    public boolean isRemind;
    @SerializedName("next_limit_time")
    public long nextLimitTime;
    @SerializedName("can_add_cart")
    public boolean canAddCart;
    @SerializedName("is_promotion")
    public int isPromotion;
    @SerializedName("promotion_price")
    public String promotionPrice; //活动价格
    @SerializedName("has_shop_info")
    public boolean hasShopInfo;
    @SerializedName("is_sale")
    public int isSale;
    @SerializedName("detail_type")
    public int detailType;

    public ShopInfoBean shop;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("show_market_price")
    public boolean showMarketPrice;

    @SerializedName("active_e_date")
    public long activeEdate;

    public class ActiveBean extends BaseBean {
        public int id;
        /**
         * goodsId has no annotation, unlike goods_id elsewhere, so it binds only a key named
         * goodsId.
         */
        public int goodsId;
        public String type;
        public String code;

        @SerializedName("e_date")
        public long eDate;
    }

    public class SpectItemBean extends BaseBean {
        public String title;
        public List<GoodsSizeBean> list;
    }

    public class GoodsSizeBean extends BaseBean {
        @SerializedName("item_id")
        public int itemId;
        public String item;
        /**
         * isCheck is not annotated, so it stays false unless code sets it or the JSON sends a key
         * named isCheck.
         */
        public boolean isCheck;

    }

    public class GetspecBean extends BaseBean {

        public int id;
        @SerializedName("goods_id")
        public int goodsId;
        @SerializedName("sku_id")
        public String skuId;
        public String price;
        @SerializedName("promotion_price")
        public String promotionPrice;
        /**
         * The field costOrice is filled from the cost_price key.
         */
        @SerializedName("cost_price")
        public String costOrice;
        @SerializedName("cost_activity_price")
        public String costActivityPrice;
        public int stock;
        public int sales;
        public String pic;
        public String key;
        @SerializedName("key_name")
        public String keyName;


    }
}
