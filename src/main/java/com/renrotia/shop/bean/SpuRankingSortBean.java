/*
 * Gson model of one ranking entry holding a rank id, its URL and a title, all Strings.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class SpuRankingSortBean {

    @SerializedName("rank_id")
    public String rankId;
    @SerializedName("rank_url")
    public String rankUrl;
    @SerializedName("title")
    public String title;
}
