package com.renrotia.shop.xny.bean;

public class LogisticsCompanyBean extends BaseBean {

    /**
     * name : 中通
     * code : ZTO
     */

    public String name;
    /**
     * code is the short carrier code, like ZTO in the sample.
     */
    public String code;
}
