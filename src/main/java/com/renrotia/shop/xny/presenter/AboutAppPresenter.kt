/*
 * Fetches update-check data and a notification value through request singletons and passes each
 * result to AboutAppView. Each call builds an RxSubscriber, starts the request with it, then
 * registers it with BasePresenter's addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.viewImp.AboutAppView

class AboutAppPresenter(activity: Activity?, view: AboutAppView) : BasePresenter<AboutAppView>(view, activity) {

    /**
     * 检测更新
     */
    fun checkUpdate() {
        val subscriber = object : RxSubscriber<CheckUpdateBean>() {
            override fun _onSucess(data: CheckUpdateBean?) {
                // A null CheckUpdateBean is dropped, so checkUpdateSuccess is not called at all in
                // that case.
                data?.let {
                    mView.checkUpdateSuccess(it)
                }
            }
        }
        MainModel.getInstance().checkUpdate(subscriber)
        addSubscriber(subscriber)
    }

    fun getNotificationEnale() {
        val subscriber = object : RxSubscriber<String?>() {
            override fun _onSucess(notification: String?) {
                mView.setNotificationEnale(notification)
            }

            // The override has an empty body and does not call super, so the view gets no callback
            // on failure.
            override fun _onErrors(error: String?){
            }
        }
        MineReq.getInstance().getNotificationEnale(subscriber)
        addSubscriber(subscriber)
    }
}
