/*
 * Holds one shipment's code, number, title and state from snake_case keys, plus pic and telphone
 * bound by their own field names.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class LogisticsExpressInfoBean extends BaseBean {

    @SerializedName("express_code")
    public String expressCode;
    @SerializedName("express_sn")
    public String expressSn;
    @SerializedName("express_title")
    public String expressTitle;
    @SerializedName("express_state")
    public String expressState;
    public String pic;

    public String telphone;

}
