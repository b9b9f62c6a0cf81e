/*
 * Gson-mapped price breakdown of an order; each double is read from the snake_case key in its
 * annotation, so renaming a field keeps the mapping.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailPriceInfoBean extends BaseBean {

    @SerializedName("total_price")
    public double totalPrice;
    @SerializedName("pay_price")
    public double payPrice;
    @SerializedName("coupon_price")
    public double couponPrice;
    @SerializedName("send_price")
    public double sendPrice;
    @SerializedName("topic_sub_price")
    public double topicSubPrice;
}
