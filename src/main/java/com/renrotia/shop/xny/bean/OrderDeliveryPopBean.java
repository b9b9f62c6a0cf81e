/*
 * Holds the is_need_pop int and several message texts. order_sn starts as an empty string and
 * stays that way when the key is absent, because Gson uses the implicit no-arg constructor.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDeliveryPopBean {

    /**
     * is_need_pop : 0
     * msg :
     * order_sn :
     * orderId :
     */

    @SerializedName("is_need_pop")
    public int isNeedPop;
    @SerializedName("title")
    public String title;
    @SerializedName("msg")
    public String msg;
    @SerializedName("state")
    public String state;
    public String order_sn = "";
    @SerializedName("orderId")
    public String orderId;
}
