/*
 * Two int values, yhNum and minNum, forming one entry of a topic sub-rebate list.
 */
package com.renrotia.shop.xny.bean;

public class TopicSubRebateBean extends BaseBean {
    public int yhNum;
    public int minNum;
}
