/*
 * One logistics entry: context, time and status strings plus an int img.
 */
package com.renrotia.shop.xny.bean;

public class OrderLogisticsBean extends BaseBean {
    public String context;
    public String time;
    public String status;
    public int    img;
}
