package com.renrotia.shop.xny.bean;

import java.io.Serializable;

/**
 * 基类，用于同一收口基本数据类
 */
public class BaseBean implements Serializable {
}
