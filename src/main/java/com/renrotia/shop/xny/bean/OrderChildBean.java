/*
 * Describes one goods line inside an order. totalPrice and price are Strings and amount is an int.
 * orderSonState is also a String, although OrderBean keeps its order state as an int.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderChildBean extends BaseBean {

    public int id;
    @SerializedName("goods_id")
    public int goodsId;
    @SerializedName("goods_img")
    public String goodsImg;
    @SerializedName("goods_name")
    public String goodsName;
    @SerializedName("spec_item")
    public String specItem;
    @SerializedName("order_son_state")
    public String orderSonState;
    @SerializedName("total_price")
    public String totalPrice;

    public String price;

    @SerializedName("check_msg")
    public String checkMsg;

    @SerializedName("view_detail_link")
    public String viewDetailLink;

    public int amount;
}
