/*
 * Carries the request_param string from a payment result response, read by Gson.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class AliPayResultBean extends BaseBean {
    @SerializedName("request_param")
    public String requestParam;
}
