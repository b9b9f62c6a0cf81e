/*
 * Extends IView with members for an order detail screen: the detail bean, loading and layout
 * refresh, recommendations, order changes, delivery popup data, logistics, payment, red packets,
 * pay types and errors. Implementers must provide every one of them.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.GetRedPackBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.bean.OrderLogisticsBean
import com.renrotia.shop.xny.bean.RecommendedBean

interface OrderDetailView : IView {
    fun showOrderDetail(data: OrderDetailBean)

    fun loadNorMoreData()
    fun refreshOrDisLayout(status: Int)
    fun deleteOrderInfoSuccess()
    fun showOrDisLoading(isShow: Boolean)

    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)
    /**
     * 调整订单成功
     * @param type 调整订单的类型
     */
    fun alterOrderInfoSuccess(type: String)

    fun orderDeliveryPopSuccess(data: OrderDeliveryPopBean)

    /**
     * orderId is passed alongside the logistics data rather than read from the bean.
     */
    fun showOrderLogistics(data: OrderLogisticsBean, orderId: String)
    fun paySuccess()
    fun getRedPaperSuccess(data: GetRedPackBean)
    /**
     * errMsg is nullable, so implementers must handle a missing message.
     */
    fun showErrMsg(errMsg: String?)
    fun getPayTypeSuccess(payType: List<NewPayTypeBean>)
}
