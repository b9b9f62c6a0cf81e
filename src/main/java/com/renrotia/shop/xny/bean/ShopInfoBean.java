/*
 * Gson-mapped shop info: three float scores, id, pictures, name, and a goods count read as a
 * string rather than a number.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class ShopInfoBean extends BaseBean {

    public float  service;
    @SerializedName("shop_name")
    public String shopName;
    public float  express;
    public float  description;
    public int    id;
    public String pic;
    @SerializedName("logo_pic")
    public String logopic;
    @SerializedName("goods_num")
    public String goodsNum;
}
