/*
 * Holds one discount activity. The four app_discounts values arrive as Strings, while active_type
 * is an int bound by its own name.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class ManReduceActiveBean extends BaseBean {
    public int id;
    public int active_type;
    @SerializedName("app_discounts_full_num")
    public String appDiscountsFullNum;
    @SerializedName("app_discounts_full_price")
    public String appDiscountsFullPrice;
    @SerializedName("app_discounts_full_rebate")
    public String appDiscountsFullRebate;
    @SerializedName("app_discounts_use_price")
    public String appDiscountsUsePrice;
}
