/*
 * Request body for a reminder, serialized with the action, limit_goods_id and next_time keys.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class RemindParamBean extends BaseBean {
    public int   action;
    @SerializedName("limit_goods_id")
    public int   limitGoodsId;
    @SerializedName("next_time")
    public long nextTime;

    /**
     * Sole constructor, so every instance sets all three values.
     */
    public RemindParamBean(int action, int limitGoodsId, long nextTime) {
        this.action = action;
        this.limitGoodsId = limitGoodsId;
        this.nextTime = nextTime;
    }
}
