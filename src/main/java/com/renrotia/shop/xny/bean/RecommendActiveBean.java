/*
 * Activity entry of a recommended item; only eDate is renamed, from the e_date key.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class RecommendActiveBean extends BaseBean {

    public int id;
    public String type;
    public int goodsId;
    public String code;
    @SerializedName("e_date")
    public long eDate;
}
