/*
 * Drives the order-list screen: it loads paged order lists and paged recommended goods, cancels
 * and deletes orders, and starts Alipay or WeChat payments, reporting each result back to
 * MyOrderListView. Order and recommendation paging each keep their own page counter, which a
 * status of 0 resets to 1 and each successful load advances. Payment is two-step: getAliPaySn or
 * getWxPaySn first fetches the signed payment data from the server, then hands it to aliPay or
 * wxPay to open the payment client. Each network subscriber is registered with the base presenter
 * through addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.AliPayResultBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.OrderBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.bean.WxPayBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.viewImp.MyOrderListView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class MyOrderListPresenter(activity: Activity?, view: MyOrderListView) :
    BasePresenter<MyOrderListView>(view, activity) {
    /**
     * Next order page to request. It starts at 1 and grows by one after each successful order
     * load.
     */
    private var mCurrentPage: Int = 1
    /**
     * Next recommendation page to request, counted apart from the order pages so both lists can
     * page independently.
     */
    private var mRecoomendCurrentPage: Int = 1
    fun getMyOrderList(state: Int, status: Int) {
        // A load-more (status 1) while the counter is still 1 means no first page has loaded yet,
        // so the pull-to-load layout is just closed without a request.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<OrderBean>>() {
            override fun _onSucess(data: ListPageBean<OrderBean>?) {
                // Counter moves past the page just received, so the view gets the page number the
                // next load will request, e.g. after page 1 loads it is told 2.
                mCurrentPage++
                mView.showOrderdList(data ?: ListPageBean(), status, mCurrentPage)
                mView.refreshOrDisLayout(status)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        // The server's state value is one less than the caller's, e.g. state 3 is sent as 2.
        MineReq.instance.getMyOrderList(
            state - 1,
            mCurrentPage,
            subscriber
        )
        addSubscriber(subscriber)
    }

    fun getRecommendGoods(status: Int) {
        if (status == 1 && mRecoomendCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mRecoomendCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(data ?: ListPageBean(), status)
                mRecoomendCurrentPage++
                mView.refreshOrDisLayout(status)
                // A missing lastPage counts as 0, so any successful load then reports no more
                // data. Example: with lastPage 2, loading page 2 moves the counter to 3, which
                // exceeds 2.
                if (mRecoomendCurrentPage > (data?.lastPage ?: 0)) {
                    mView.loadRecommendNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.instance.getRecommendGoods(mRecoomendCurrentPage, subscriber)
        addSubscriber(subscriber)
    }

    fun cancelOrder(type: String, orderId: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                // The same type is passed back so the view knows which change succeeded.
                mView.alterOrderInfoSuccess(type)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.instance.cancelOrder(orderId, type, subscriber)
        addSubscriber(subscriber)
    }

    fun deleteOrder(orderId: String, orderSn: String, position: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                // Position is passed through untouched so the view can remove that row from its
                // list.
                mView.deleteOrderInfoSuccess(position)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.instance.deleteOrder(orderId, orderSn, subscriber)
        addSubscriber(subscriber)
    }


    /**
     * Runs the Alipay client with the signed order string and only reports success when
     * resultStatus is "9000"; any other status or an error gives no view callback.
     */
    fun aliPay(orderInfo: String) {
        val subscriber = object : Subscriber<Map<String, String>> {
            override fun onComplete() {}
            override fun onNext(value: Map<String, String>) {
                val resultInfo = value["result"]

                val resultStatus = value["resultStatus"]
                if (resultStatus == "9000") {
                    mView.paySuccess()
                }
            }

            override fun onError(t: Throwable) {}
            override fun onSubscribe(s: Subscription) {
                // Demand is unbounded, so the single result map is delivered as soon as it is
                // emitted.
                s.request(Long.MAX_VALUE)
            }
        }
        // The blocking payV2 call sits inside Flowable.create so the scheduler transform composed
        // below decides which thread runs it.
        Flowable.create(FlowableOnSubscribe<Map<String, String>> { emitter ->
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(orderInfo, true)
            emitter.onNext(result)
        }, BackpressureStrategy.BUFFER).compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }

    /**
     * 微信支付
     * @param data
     */
    fun wxPay(data: WxPayBean) {
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        // Unlike the other fields, the package value is a fixed literal rather than something
        // taken from the server bean.
        req.packageValue = "Sign=WXPay"
        req.sign = data.sign
        AppApplication.mInstance.mIwxApi.sendReq(req)
    }

    fun getAliPaySn(orderNo: String, hbFqNum: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>() {
            override fun _onSucess(data: AliPayResultBean?) {
                mView.showOrDisLoading(false)
                // The loading indicator is closed before the Alipay client opens, and the server's
                // request string is passed on as the order info.
                aliPay(data?.requestParam ?: "")
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.instance.getAliPaySn(orderNo, hbFqNum, subscriber)
        addSubscriber(subscriber)
    }

    fun getWxPaySn(orderNo: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>() {
            override fun _onSucess(data: WxPayBean?) {
                mView.showOrDisLoading(false)

                // A null response is replaced with an empty WxPayBean, so a request is still sent,
                // just with empty fields.
                wxPay(data ?: WxPayBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.instance.getWxPaySn(orderNo, subscriber)
        addSubscriber(subscriber)
    }


    fun orderDeliveryPop(order_sn: String ,orderId: String) {
        val subscriber = object : RxSubscriber<OrderDeliveryPopBean>() {
            override fun _onSucess(data: OrderDeliveryPopBean?) {
                // The server bean does not carry these identifiers, so the caller's values are
                // copied in before the view gets it. A null response produces no view call.
                data?.run {
                    this.order_sn = order_sn
                    this.orderId = orderId
                    mView.orderDeliveryPopSuccess(this)
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        MineReq.instance.orderDeliveryPop(order_sn,subscriber)
        addSubscriber(subscriber)
    }



}
