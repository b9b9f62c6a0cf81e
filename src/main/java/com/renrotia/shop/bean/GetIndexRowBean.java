/*
 * Maps a flat JSON object about one SPU, covering its identity, image, price, discount, label and
 * sales fields, all as Strings, so numbers arrive as text and a missing key gives null.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class GetIndexRowBean {

    @SerializedName("spu_no")
    public String spuNo;
    @SerializedName("title")
    public String title;
    @SerializedName("main_pic_uri")
    public String mainPicUri;
    @SerializedName("min_price")
    public String minPrice;
    @SerializedName("discount_message")
    public String discountMessage;
    @SerializedName("return_money")
    public String returnMoney;
    @SerializedName("label")
    public String label;
    @SerializedName("sell_price")
    public String sellPrice;
    @SerializedName("sold_qty")
    public String soldQty;
}
