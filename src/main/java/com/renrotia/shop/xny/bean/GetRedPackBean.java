/*
 * Carries a url string and a has_bind boolean parsed from the response.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 福利红包结果bean
 */
public class GetRedPackBean extends BaseBean {
    public String url;
    @SerializedName("has_bind")
    public boolean hasBind;
}
