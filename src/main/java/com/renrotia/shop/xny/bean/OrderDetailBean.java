/*
 * Models an order detail response with header, user, price, order and shop sub-beans, plus the
 * goods_res list of OrderChildBean lines. The JSON id key fills orderId. supplierCsId has no
 * annotation, so it binds a key named supplierCsId rather than the supplier_cs_id key used by
 * GoodsDetailBean.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailBean extends BaseBean {

    @SerializedName("id")
    public int orderId;
    @SerializedName("pay_type")
    public int payType;  //0:末支付，1：微信，2：支付宝


    @SerializedName("is_jump_index")
    public int isJumpIndex;  //是否跳转主页 1：跳转

    public String notice;
    public OrderDetailHeaderbean header;

    @SerializedName("th_state")
    public int thState;

    @SerializedName("th_type")
    public int thType;

    /**
     * isEncourage is a boolean, whereas the similar isComment flag below is an int.
     */
    @SerializedName("is_encourage")
    public boolean isEncourage;

    @SerializedName("is_comment")
    public int isComment;     //是否已经评论 0：待评价 1：已评价

    @SerializedName("user_info")
    public OrderDetailUserBean userInfo;

    @SerializedName("order_sn")
    public String orderSn;

    @SerializedName("order_state")
    public int orderState;

    @SerializedName("avatar_url")
    public String avatarUrl;


    @SerializedName("can_receive")
    public int canReceive; //是否可以确认收货  1 可 0不可


    @SerializedName("goods_res")
    public List<OrderChildBean> goodsInfo;      //购买的商品列表

    @SerializedName("price_info")
    public OrderDetailPriceInfoBean priceInfo;  //价格信息

    @SerializedName("order_info")
    public OrderDetailOrderInfoBean orderInfo;  //订单信息


    public OrderDetailShopBean shop;  //店铺信息


    public String supplierCsId;    //客服id

    /**
     * The annotation repeats the field name, so it leaves the binding unchanged.
     */
    @SerializedName("needShowFirstExpress")
    public boolean needShowFirstExpress;  //是否需要显示下单后的第一条物流信息



}
