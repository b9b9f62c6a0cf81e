/*
 * Represents one goods comment. star is an int, isStar is read from is_star, and info, nickname,
 * avater and pic bind keys spelled like their field names.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class CommentBean extends BaseBean {

    public int id;
    @SerializedName("goods_id")
    public int goodsId;
    @SerializedName("spec_item")
    public String specItem;
    public String info;
    public String nickname;
    public String avater;
    public String pic;
    public int star;

    @SerializedName("is_star")
    public boolean isStar;   //是否点赞

    @SerializedName("goods_name")
    public String goodsName;
}
