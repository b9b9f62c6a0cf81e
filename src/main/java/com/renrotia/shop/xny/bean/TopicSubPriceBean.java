/*
 * Two int values, yhPrice and minPrice, forming one entry of a topic sub-price list.
 */
package com.renrotia.shop.xny.bean;

public class TopicSubPriceBean extends BaseBean {

    public int yhPrice;
    public int minPrice;
}
