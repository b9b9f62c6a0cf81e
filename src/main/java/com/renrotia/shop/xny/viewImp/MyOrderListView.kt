/*
 * Extends IView with members for a paged OrderBean list and a second paged RecommendedBean list,
 * each with its own no-more-data signal. Further members cover deletion, loading, order changes,
 * delivery popup data and payment.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.OrderBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.RecommendedBean

interface MyOrderListView : IView {
    /**
     * Unlike showRecommendList, this also receives currentPage alongside status.
     */
    fun showOrderdList(data: ListPageBean<OrderBean>, status: Int, currentPage: Int)

    fun loadNorMoreData()

    fun refreshOrDisLayout(status: Int)
    /**
     * Receives the Int position, not the order itself.
     */
    fun deleteOrderInfoSuccess(positon:Int)
    fun showOrDisLoading(isShow:Boolean)

    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)

    fun loadRecommendNorMoreData()
    /**
     * 调整订单成功
     * @param type 调整订单的类型
     */
    fun alterOrderInfoSuccess(type: String)

    fun orderDeliveryPopSuccess(data: OrderDeliveryPopBean)
    fun paySuccess()

}
