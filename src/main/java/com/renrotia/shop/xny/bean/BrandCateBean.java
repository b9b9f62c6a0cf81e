/*
 * Describes one category row; every field, including id, sort and is_show, is a String, so a
 * numeric comparison on sort must parse it first.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class BrandCateBean extends BaseBean {

    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("id")
    public String id;
    @SerializedName("is_show")
    public String isShow;
    @SerializedName("sort")
    public String sort;
    @SerializedName("title")
    public String title;

}
