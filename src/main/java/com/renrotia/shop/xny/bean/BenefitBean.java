/*
 * Carries three display strings, each read by Gson from its snake_case key; none is parsed as a
 * number here.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class BenefitBean extends BaseBean {

    @SerializedName("coupon_price_text")
    public String couponPriceText;
    @SerializedName("full_reduction_text")
    public String fullReductionText;
    @SerializedName("rate_price_text")
    public String ratePriceText;
}
