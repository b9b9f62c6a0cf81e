/*
 * Loads the channel-center page and its authorization state for ChannelCenterView. Every method
 * follows the same path: build an RxSubscriber, hand it to MainModel's singleton with any channel
 * argument, then register it with addSubscriber. Only non-null success payloads reach the view,
 * and no error callback is overridden, so failures trigger no view method from this class.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.ChannelCenterView
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：渠道中心
 */
class ChannelCenterPresenter(view: ChannelCenterView):BasePresenter<ChannelCenterView>(view) {

    /**
     * 获取渠道首页数据
     */
    fun orderCenter() {
        val rxSubscriber = object : RxSubscriber<OrderCenterBean?>() {
            override fun _onSucess(data: OrderCenterBean?) {
                data?.let {
                    mView.orderCenterSuccess(it)
                }
            }
        }
        // No arguments are passed, so the request carries no parameters from the presenter; the
        // subscriber is registered right after the request is started.
        MainModel.getInstance().orderCenter(rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 是否登陆授权
     */
    fun isHaveAuth(channel: String) {
        val rxSubscriber = object : RxSubscriber<IsHaveAuthBean?>() {
            override fun _onSucess(data: IsHaveAuthBean?) {
                data?.let {
                    mView.isHaveAuthSuccess(it)
                }

            }

        }
        MainModel.getInstance().isHaveAuth(channel,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 申请授权地址
     */
    fun applyForAuth(channel: String) {
        val rxSubscriber = object : RxSubscriber<ApplyForAuthBean?>() {
            override fun _onSucess(data: ApplyForAuthBean?) {
                data?.let {
                    mView.applyForAuthSuccess(it)
                }

            }

        }
        MainModel.getInstance().applyForAuth(channel,rxSubscriber)
        addSubscriber(rxSubscriber)
    }
}
