/*
 * Wraps the rows array of a response into a list of BrandCateBean entries.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandWallNavBean {
    @SerializedName("rows")
    public List<BrandCateBean> rows;
}
