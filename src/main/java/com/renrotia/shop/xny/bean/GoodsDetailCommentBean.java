/*
 * Carries the collect state, the cart count and a list of CommentBean entries for one goods item.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsDetailCommentBean extends BaseBean {

    public int id;

    @SerializedName("is_collect")
    public int isCollect; //1 喜欢 0不喜欢

    @SerializedName("cart_num")
    public int cartNum;


    public List<CommentBean> comment;

}
