/*
 * Payment request parameters, all strings: app, partner and prepay ids, nonce, timestamp and sign.
 */
package com.renrotia.shop.xny.bean;

public class WxPayBean extends BaseBean {

    public String sign;
    public String timestamp;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
}
