/*
 * Gson model holding the suggestion strings read from the response's list key.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestBean {

    @SerializedName("list")
    public List<String> list;
}
