/*
 * Gson-mapped refund detail combining goods, refund order and header data with flags that enable
 * each refund action.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class RefundDetailBean extends BaseBean {

    @SerializedName("goods_info")
    public OrderChildBean      goodsInfo;
    @SerializedName("order_info")
    public RefundOrderBean     orderInfo;
    public OrderDetailHeaderbean header;
    @SerializedName("order_id")
    public int                 orderId;
    /**
     * The supplier_express_info key fills userInfo, so it carries the name, tel and address sent
     * under that key.
     */
    @SerializedName("supplier_express_info")
    public OrderDetailUserBean userInfo;
    /**
     * Each boolean flag defaults to false when its key is missing from the response.
     */
    @SerializedName("has_content")
    public boolean             hasContent;
    @SerializedName("enable_customer")
    public boolean             enableCustomer;
    @SerializedName("enable_write_express")
    public boolean             enableWriteExpress;
    @SerializedName("enable_canal")
    public boolean             enableCanal;
    @SerializedName("enable_supplier_express_info")
    public boolean             enableSupplierExpressInfo;
    @SerializedName("enable_hurry")
    public boolean             enableHurry;
    public String              context;
}
