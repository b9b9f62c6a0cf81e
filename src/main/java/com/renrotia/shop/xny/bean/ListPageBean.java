/*
 * Generic paging wrapper. Gson fills data with T instances only when it is given the full
 * parameterized type, for example through a TypeToken; with a raw type the items become maps.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListPageBean<T> extends BaseBean {

    public int total;

    @SerializedName("per_page")
    public int perPage;

    @SerializedName("current_page")
    public int currentPage;

    @SerializedName("last_page")
    public int lastPage;

    @SerializedName("request_time")
    public long requestTime;

    public List<T> data;

}
