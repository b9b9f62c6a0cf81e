/*
 * A top-level filter entry whose id is an int, unlike the String id in
 * BrandWallDetailBean.FiltersBean.
 */
package com.renrotia.shop.xny.bean;

public class FiltersBean {
    public String title;
    public String type;
    public int id;
    public String pic;

    public boolean isShow;
}
