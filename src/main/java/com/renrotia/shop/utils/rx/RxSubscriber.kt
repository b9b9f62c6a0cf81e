/*
 * Subscriber base for Flowables of ActionResult that turns the result's code string into
 * callbacks, with session codes also posted as bus events. Subclasses override _onSucess and
 * _onErrors; by default errors toast the message through mContext.
 */
package com.renrotia.shop.utils.rx

import android.content.Context
import android.text.TextUtils
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import io.reactivex.subscribers.DisposableSubscriber

open  class RxSubscriber<T> : DisposableSubscriber<ActionResult<T & Any>> {
    /**
     * Defaults to the application instance; the Context constructor replaces it.
     */
    var mContext : Context = AppApplication.mInstance

    constructor() : super() {
    }


    constructor(context: Context) : this() {
        mContext = context
    }

    override fun onNext(t: ActionResult<T & Any>?) {
        // "402" only posts the event and skips _onErrors; a null result falls to else with a null
        // message.
        when(t?.code){
            "0" ->  _onSucess(t?.data)
            "402" -> BusUtil.post(EventBusModel("TOKEN_LOSE_EFFICACY_EVENT"))
            "403" -> {
                BusUtil.post(EventBusModel("CANCELLED_EVENT"))
                _onErrors(t?.message)
            }
            else ->  _onErrors(t?.message)
        }
    }

    override fun onError(t: Throwable?) {
        // A null message means the default _onErrors shows no toast; the throwable is only logged.
        _onErrors(null)
        LogUtil.loge("onError",t.toString())
    }


    override fun onComplete() {

    }

    open fun _onErrors(error: String?){
        if (!TextUtils.isEmpty(error)) ToastUtil.showToastShort(mContext, error!!)
    }

    open fun _onSucess(data: T?){

    }

}
