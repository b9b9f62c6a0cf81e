/*
 * Wraps ILoginService calls: each method composes SchedulersHelper.ioMainFlowable() onto the
 * service's Flowable and subscribes the caller's DisposableSubscriber, which receives the
 * ActionResult and can be disposed to cancel. The service is created by the singleton's
 * constructor, so getInstance() must run before any call.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.CancellationWritingBean
import com.renrotia.shop.xny.bean.GetRedPackBean
import com.renrotia.shop.xny.bean.GetUserListBean
import com.renrotia.shop.xny.bean.UserBean
import com.renrotia.shop.xny.req.api.ILoginService
import io.reactivex.subscribers.DisposableSubscriber

class LoginReq private constructor() {
    init {
        // Stores the service in the companion, so it is set only once an instance has been built.
        // Reading it before that throws UninitializedPropertyAccessException.
        iLoginService = BaseApi.getInstance().create(ILoginService::class.java)
    }

    companion object {
        var INSTANCE: LoginReq? = null
        lateinit var iLoginService: ILoginService

        val instance: LoginReq
            /**
             * Renames the JVM getter, which would otherwise be getInstance() and clash with the
             * function below.
             */
            @JvmName("instanceValue") get() = getInstance()

        fun getInstance(): LoginReq {
            if (INSTANCE == null) {
                INSTANCE = LoginReq()
            }
            return INSTANCE!!
        }

    }

    fun cancellation(consumer: DisposableSubscriber<ActionResult<Any>>) {
        iLoginService.cancellation().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun cancellationWriting(consumer: DisposableSubscriber<ActionResult<CancellationWritingBean>>) {
        iLoginService.cancellationWriting().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getRedPaper(consumer: DisposableSubscriber<ActionResult<GetRedPackBean>>) {
        // The user id is read from UserUtil at call time, not cached here.
        iLoginService.getRedPaper(UserUtil.getUserId()).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /*登录用户*/
    fun getAccountList(mobile: String, consumer: DisposableSubscriber<ActionResult<GetUserListBean>>) {
        iLoginService.getAccountList(mobile).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun changeUser(userId: String, consumer: DisposableSubscriber<ActionResult<UserBean>>) {
        iLoginService.changeUser(userId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }
}
