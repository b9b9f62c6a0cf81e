/*
 * Holds one collected goods entry in which every price arrives as a String. It does not extend
 * BaseBean, so it is not Serializable through that base.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class GetCollectListBean {

    @SerializedName("id")
    public String id;
    @SerializedName("main_pic_uri")
    public String mainPicUri;
    @SerializedName("spu_no")
    public String spuNo;
    @SerializedName("title")
    public String title;
    @SerializedName("attr_name")
    public String attrName;
    @SerializedName("min_price")
    public String minPrice;
    @SerializedName("sell_price")
    public String sellPrice;
    @SerializedName("reduce_price")
    public String reducePrice;
}
