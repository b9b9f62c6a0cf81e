/*
 * Pairs the coupon_list array of CouponBean items with an int field enable, which is bound by its
 * own name.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnableCouponeBean extends BaseBean {
    @SerializedName("coupon_list")
    public List<CouponBean> couponList;
    public int enable;

}
