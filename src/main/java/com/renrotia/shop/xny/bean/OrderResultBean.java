/*
 * Result of an order call, carrying only the string sn.
 */
package com.renrotia.shop.xny.bean;

public class OrderResultBean extends BaseBean {

    public String sn;
}
