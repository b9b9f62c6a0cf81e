/*
 * Plain holder pairing a parameter title with its text, without JSON annotations.
 */
package com.renrotia.shop.bean;

public class GoodsParameterBean {
    public String parameterTitle;
    public String parameterText;
}
