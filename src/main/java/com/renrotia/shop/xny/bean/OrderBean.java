/*
 * Summarises one order, with id and states as ints and payPrice as a String. goodsRes holds one
 * OrderChildBean per goods line, and thState and thType are read from th_state and th_type.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderBean extends BaseBean {
    public int id;

    @SerializedName("order_sn")
    public String orderSn;

    @SerializedName("order_state")
    public int orderState;

    @SerializedName("th_state")
    public int thState;

    @SerializedName("th_type")
    public int thType;
    @SerializedName("pay_price")
    public String payPrice;

    @SerializedName("is_comment")
    public int isComment;



    @SerializedName("goods_res")
    public List<OrderChildBean> goodsRes;



}
