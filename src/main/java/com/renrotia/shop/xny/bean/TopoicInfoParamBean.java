/*
 * Request body for topic info, serialized with the active_type, topic_id, goods_id and amount
 * keys.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class TopoicInfoParamBean extends BaseBean {
    @SerializedName("active_type")
    public int activeType;
    @SerializedName("topic_id")
    public int topicId;
    @SerializedName("goods_id")
    public int goodsId;
    public int amount;

    /**
     * Only constructor, taking all four ints in key order; swapping two arguments still compiles,
     * so order matters at call sites.
     */
    public TopoicInfoParamBean(int activeType, int topicId, int goodsId, int amount) {
        this.activeType = activeType;
        this.topicId = topicId;
        this.goodsId = goodsId;
        this.amount = amount;
    }
}
