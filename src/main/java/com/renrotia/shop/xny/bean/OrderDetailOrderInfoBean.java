/*
 * Gson-mapped holder for an order's timestamps and an info string; each long is read from its
 * snake_case key and stays 0 when absent.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailOrderInfoBean extends BaseBean {

    @SerializedName("add_date")
    public long   addDate;
    @SerializedName("confirm_date")
    public long   confirmDate;
    @SerializedName("pay_date")
    public long   payDate;
    @SerializedName("begin_refund_date")
    public long   beginRefundDate;
    @SerializedName("finish_refund_date")
    public long   finishRefundDate;
    public String info;
}
