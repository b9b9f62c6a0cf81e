/*
 * Gson-mapped shop summary inside an order detail: id, name and logo, read from snake_case keys.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailShopBean extends BaseBean {

    @SerializedName("shop_id")
    public int    shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo_pic")
    public String logoPic;
}
