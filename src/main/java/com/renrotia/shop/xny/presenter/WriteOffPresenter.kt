/*
 * Handles closing the account: cancellationWriting fetches the cancellation agreement and
 * cancellation submits the request. Both go through LoginReq with an RxSubscriber registered via
 * addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.CancellationWritingBean
import com.renrotia.shop.xny.req.LoginReq
import com.renrotia.shop.xny.viewImp.WriteOffView

class WriteOffPresenter constructor(act: Activity?, view: WriteOffView) : BasePresenter<WriteOffView>(view, act) {

    // 注销账户
    fun cancellation() {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(t: Any?) {
                // Only success reaches the view; failures get just the default handling, and no
                // loading state is shown.
                mView.cancellationSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)

            }
        }
        LoginReq.instance.cancellation(consumer = subscriber)
        addSubscriber(subscriber)
    }

    // 获取注销协议
    fun cancellationWriting() {
        val subscriber = object : RxSubscriber<CancellationWritingBean>() {
            override fun _onSucess(t: CancellationWritingBean?) {
                // A null response becomes an empty CancellationWritingBean, so the view always
                // receives an object.
                mView.cancellationWritingSuccess(t ?: CancellationWritingBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)

            }
        }
        LoginReq.instance.cancellationWriting(consumer = subscriber)
        addSubscriber(subscriber)
    }
}
