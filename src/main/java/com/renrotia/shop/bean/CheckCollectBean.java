/*
 * Gson model that holds the response's rows value as one string, not a list.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class CheckCollectBean {

    @SerializedName("rows")
    public String rows;
}
