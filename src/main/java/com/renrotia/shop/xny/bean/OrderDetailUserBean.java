/*
 * Contact holder whose JSON keys must match its field names exactly.
 */
package com.renrotia.shop.xny.bean;

public class OrderDetailUserBean extends BaseBean {
    public String name;
    public String tel;
    public String address;
}
