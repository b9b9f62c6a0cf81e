/*
 * Collects detail-page activity data: two fq text strings plus four typed lists. The lists reuse
 * CouponBean, ManReduceActiveBean, HuabeiStagingBean and GoodsDetailPriceBean for their items.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailActiveBean extends BaseBean {

    @SerializedName("fq_discounts_text")
    public String fqDiscountsText;
    @SerializedName("fq_free_discounts_text")
    public String fqFreeDiscountsText;


    @SerializedName("coupon_list")
    public List<CouponBean> couponList;
    @SerializedName("topic_discounts_list")
    public List<ManReduceActiveBean> topicDiscountsList;
    @SerializedName("hb_fq_group")
    public List<HuabeiStagingBean> hbFqGroup;
    @SerializedName("spot_price")
    public List<GoodsDetailPriceBean> spotPrice;

}
