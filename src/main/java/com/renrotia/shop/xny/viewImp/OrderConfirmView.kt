/*
 * Extends IView with members for address, order details, a loading toggle, a low-price day count,
 * coupons, pay types and pay results.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean
import com.renrotia.shop.xny.bean.UserAddressBean

interface OrderConfirmView : IView {
    /**
     * The address is nullable, so implementers must handle none being given.
     */
    fun showDefaaultAddress(data: UserAddressBean?)

    fun refreshOrDisLayout(status: Int)

    fun showOrderConfirmInfo(data: OrderConfirmDetailBean)
    fun showOrDisLoading(isShowLoading: Boolean)
    /**
     * Receives a plain Int rather than a bean.
     */
    fun showLowPriceDay(data: Int)

    fun showActiveData(coupons: List<CouponBean>)
    fun getPayTypeSuccess(payType: List<NewPayTypeBean>)
    fun payFail()
    fun paySuccess()
}
