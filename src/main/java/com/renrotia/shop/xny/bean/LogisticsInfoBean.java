/*
 * Combines an order id, a LogisticsExpressInfoBean header and the express_data list of
 * OrderLogisticsBean records.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogisticsInfoBean extends BaseBean {

    @SerializedName("order_id")
    public String orderId;
    @SerializedName("express_info")
    public LogisticsExpressInfoBean expressInfo;
    @SerializedName("express_data")
    public List<OrderLogisticsBean> expressData;
}
