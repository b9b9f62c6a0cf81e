/*
 * Logs out through MainModel and tells SetView when the call succeeds.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.SetView
import com.renrotia.shop.utils.rx.RxSubscriber

class SetPresenter(view: SetView) : BasePresenter<SetView>(view) {

    /**
     * 退出登录
     */
    fun logout() {
        val subscriber = object : RxSubscriber<Any>() {
            // Unlike the other presenters, the body is not checked here: logoutSuccess fires even
            // when the response data is null.
            override fun _onSucess(data: Any?) {
                mView.logoutSuccess()
            }
        }
        MainModel.getInstance().logout(subscriber)
        addSubscriber(subscriber)
    }
}
