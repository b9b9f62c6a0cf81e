/*
 * Generic Gson page wrapper with paging counters plus rows of T; parsing it needs a TypeToken so
 * Gson knows the element type.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseListBean<T> {

    @SerializedName("total_page")
    public int totalPage;
    @SerializedName("current_page")
    public int currentPage;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("count")
    public int count;

    @SerializedName("rows")
    public List<T> rows;


}
