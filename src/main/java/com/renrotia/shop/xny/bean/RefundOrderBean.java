/*
 * Gson-mapped refund record: refund number, start and success timestamps, reason, return shipping
 * details, and th_info and th_pic strings.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class RefundOrderBean extends BaseBean {

    @SerializedName("refund_sn")
    public String refundSn;
    @SerializedName("begin_refund_date")
    public long   beginRefundDate;
    @SerializedName("success_refund_date")
    public long   successRefundDate;
    /**
     * Reads the refun_reason key as spelled; the field name mirrors it.
     */
    @SerializedName("refun_reason")
    public String refunReason;

    @SerializedName("return_express_title")
    public String returnExpressTitle;
    @SerializedName("return_express_sn")
    public String returnExpressSn;
    @SerializedName("th_info")
    public String thInfo;
    @SerializedName("th_pic")
    public String thPic;
}
