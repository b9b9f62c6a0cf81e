/*
 * Drives the purchase-confirmation screen: each public method builds a one-off RxSubscriber,
 * passes it with its arguments to the shared MainModel instance, then registers it through
 * addSubscriber from BasePresenter. Results come back only through the success callback, which
 * forwards non-null data to the matching AffirmBuyView method, and errors are left to
 * RxSubscriber's own handling. The three requests are independent, so the view decides their
 * order, for example checking authorization with isHaveAuth before calling applyForAuth.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.GetConfirmInfoBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.AffirmBuyView
import com.renrotia.shop.request.GetConfirmInfoRequest
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：确认购买
 */
class AffirmBuyPresenter(view: AffirmBuyView):BasePresenter<AffirmBuyView>(view){

    /**
     * 下单获取确认页数据
     */
    fun getConfirmInfo(SPU_NO: String,request: GetConfirmInfoRequest) {
        val rxSubscriber = object : RxSubscriber<GetConfirmInfoBean?>() {
            override fun _onSucess(data: GetConfirmInfoBean?) {
                // A null payload is dropped silently, so the view gets no callback at all for an
                // empty response.
                data?.let {
                    mView.getConfirmInfoSuccess(it)
                }

            }

        }
        MainModel.getInstance().getConfirmInfo(SPU_NO,request,rxSubscriber)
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
