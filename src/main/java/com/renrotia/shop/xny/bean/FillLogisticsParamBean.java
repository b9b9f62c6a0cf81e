/*
 * Bundles five string values for a logistics submission. They are set only through the
 * constructor, since there is no no-arg constructor, and Gson writes them under their annotated
 * snake_case keys.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class FillLogisticsParamBean extends BaseBean {

    /**
     * All five parameters are Strings, so a call site that swaps two arguments still compiles.
     */
    public FillLogisticsParamBean(String expressSn, String expressCode, String expressTitle, String orderId, String expressTel) {
        this.expressSn = expressSn;
        this.expressCode = expressCode;
        this.expressTitle = expressTitle;
        this.orderId = orderId;
        this.expressTel = expressTel;
    }

    @SerializedName("express_sn")
    public String expressSn;

    @SerializedName("express_code")
    public String expressCode;

    @SerializedName("express_title")
    public String expressTitle;

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("express_tel")
    public String expressTel;
}
