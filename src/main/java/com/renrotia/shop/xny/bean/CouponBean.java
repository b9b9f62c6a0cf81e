/*
 * Holds one coupon, with price thresholds as int and use_e_date as a long. It can also be built
 * locally from a title, two amounts and an end date.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class CouponBean extends BaseBean {

    public int id;

    @SerializedName("coupon_id")
    public int couponId;
    @SerializedName("min_price")
    public int minPrice;
    @SerializedName("yh_price")
    public int yhPrice;

    @SerializedName("type_info")
    public int typeInfo;  //0 减  1 打折
    public String title;
    @SerializedName("is_active")
    public int isActive;
    public boolean enable;
    public String actives;
    public String href;


    @SerializedName("is_subsidy")
    public int isSubsidy;

    @SerializedName("coupon_sn")
    public String couponSn;

    @SerializedName("active_id")
    public int activeId;


    @SerializedName("use_id")
    public String useId;


    @SerializedName("add_date")
    public String addDate;

    @SerializedName("not_use_reason")
    public String notUseReason; //不可用原因


    /**
     * isCheck has no annotation, so it stays false unless the JSON carries a key named isCheck or
     * code sets it.
     */
    public boolean isCheck;


    @SerializedName("use_e_date")
    public long useEDate;


    public CouponBean(String title, int yhPrice, int minPrice, long useEDate) {
        this.title = title;
        this.yhPrice = yhPrice;
        this.minPrice = minPrice;
        this.useEDate = useEDate;
    }

    /**
     * An explicit no-arg constructor is needed because declaring the four-argument one removes
     * Java's implicit default constructor.
     */
    public CouponBean() {
    }
}
