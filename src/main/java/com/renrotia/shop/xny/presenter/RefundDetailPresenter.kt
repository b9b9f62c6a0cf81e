/*
 * Loads a refund's detail and cancels a refund request, passing the results to a RefundDetailView.
 * Each method creates an RxSubscriber, starts the MineReq call and registers the subscriber with
 * addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.RefundDetailBean
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.viewImp.RefundDetailView

class RefundDetailPresenter constructor(act: Activity?, view: RefundDetailView) : BasePresenter<RefundDetailView>(view, act) {

    fun getRefundDetail(orderId: String) {
        val subscriber = object : RxSubscriber<RefundDetailBean>() {
            override fun _onSucess(t: RefundDetailBean?) {
                // refreshOrDisLayout(0) runs on success and failure alike, so a refresh always
                // ends.
                mView.refreshOrDisLayout(0)
                mView.showRefundDetail(t ?: RefundDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(0)
            }

        }
        MineReq.instance.getRefundDetail(orderId = orderId, consumer = subscriber)
        addSubscriber(subscriber)

    }

    /**
     * This calls cancelRefund, not an order cancel, and the loading indicator stays shown until
     * either callback hides it.
     */
    fun cancelOrder(orderId: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(t: List<Any>?) {
                mView.showOrDisLoading(false)
                mView.cancelRefundSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }

        }
        MineReq.instance.cancelRefund(orderId = orderId, consumer = subscriber)
        addSubscriber(subscriber)
    }
}
