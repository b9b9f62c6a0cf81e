/*
 * Extends IView with members receiving a RefundDetailBean, refreshing the layout by status,
 * toggling loading and reporting a cancel.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.RefundDetailBean

interface RefundDetailView : IView {
    fun showRefundDetail(data: RefundDetailBean)
    fun refreshOrDisLayout(status: Int)
    fun showOrDisLoading(isShow: Boolean)
    fun cancelRefundSuccess()
}
