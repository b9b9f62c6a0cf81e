/*
 * Presenter for an order confirmation screen. It loads the order goods, usable coupons, the first
 * user address, the pay types and a low-price day count, and passes each result to the
 * OrderConfirmView. Payment runs as a chain: createOrder sends the order, then picks a branch by
 * payType. Value 1 goes through getWxPaySn to wxPay, which hands a PayReq to the shared WeChat
 * API. Value 2 goes through getAliPaySn to aliPay, which runs the Alipay PayTask and reports
 * paySuccess or payFail. Each network subscriber is registered with the base presenter through
 * addSubscriber after its request starts.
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
import com.renrotia.shop.xny.bean.EnableCouponeBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean
import com.renrotia.shop.xny.bean.OrderResultBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.bean.WxPayBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.utils.EvtLog
import com.renrotia.shop.xny.viewImp.OrderConfirmView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * The Activity may be null. It is passed to BasePresenter, and aliPay later builds its PayTask
 * from mActivity.
 */
class OrderConfirmPresenter(activity: Activity?, view: OrderConfirmView) : BasePresenter<OrderConfirmView>(view, activity) {

    /**
     * The status value is handed back to refreshOrDisLayout on both success and error, so the view
     * can end the refresh or layout state it started.
     */
    fun getOrderGoods(goodsId: String, specKeys: String, amounts: String, topicIds: String, status: Int) {
        val subscriber = object : RxSubscriber<OrderConfirmDetailBean>() {
            override fun _onSucess(data: OrderConfirmDetailBean?) {
                mView.refreshOrDisLayout(status)
                // A null body becomes an empty OrderConfirmDetailBean, so the view never receives
                // null here.
                mView.showOrderConfirmInfo(data ?: OrderConfirmDetailBean())
            }

            override fun _onErrors(error: String?) {
                // The base error handling runs first, and only then is the layout state reset.
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getOrderGoods(goodsId, specKeys, amounts, topicIds, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * A null bean or a null couponList becomes an empty list. Errors are ignored, so the view
     * keeps whatever coupons it already shows.
     */
    fun getOrderCoupon(goodsId: String, specKeys: String, amounts: String, topicIds: String, code: String, pageSource: Int) {
        val subscriber = object : RxSubscriber<EnableCouponeBean>() {
            override fun _onSucess(data: EnableCouponeBean?) {
                mView.showActiveData(data?.couponList ?: arrayListOf())
            }

            override fun _onErrors(error: String?) {
            }
        }
        HomeReq.getInstance().getOrderCoupon(goodsId, specKeys, amounts, topicIds, code, pageSource, subscriber)
        addSubscriber(subscriber)
    }

    fun getUserAddress() {
        val subscriber = object : RxSubscriber<List<UserAddressBean>>() {
            override fun _onSucess(data: List<UserAddressBean>?) {
                // Only the first address in the list is shown. A null or empty list sends null, so
                // the view can show that no address exists.
                if (data != null && !data.isEmpty()) {
                    mView.showDefaaultAddress(data[0])
                } else {
                    mView.showDefaaultAddress(null)
                }
            }

            override fun _onErrors(error: String?) {
            }
        }
        HomeReq.getInstance().geUserAddress(1, subscriber)
        addSubscriber(subscriber)
    }

    fun getPayType(orderSn: String, payPrice: Double, hbFqNum: Int, goodsId: String) {
        val subscriber = object : RxSubscriber<List<NewPayTypeBean>>() {
            override fun _onSucess(data: List<NewPayTypeBean>?) {
                // A null list becomes an empty list before it reaches the view. Errors are
                // ignored.
                mView.getPayTypeSuccess(data ?: arrayListOf())
            }

            override fun _onErrors(error: String?) {
            }
        }
        HomeReq.getInstance().getPayType(orderSn, payPrice, hbFqNum, goodsId, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * orderInfo is the requestParam string from getAliPaySn. aliPay does not call addSubscriber,
     * unlike the network calls.
     */
    fun aliPay(orderInfo: String) {

        val subscriber = object : Subscriber<Map<String, String>> {
            override fun onNext(result: Map<String, String>) {
                val resultInfo = result["result"]
                val resultStatus = result["resultStatus"]
                // "9000" is the Alipay status code for a successful payment
                if ("9000" == resultStatus) {
                    mView.paySuccess()
                } else {
                    mView.payFail()
                }
                EvtLog.d("wangchengm", "result=$resultInfo")
            }

            override fun onSubscribe(s: Subscription) {
                // Demand is unbounded, so the single emitted result map is delivered at once.
                s.request(java.lang.Long.MAX_VALUE)
            }

            // Errors are only logged, and the view gets neither paySuccess nor payFail.
            override fun onError(t: Throwable) {
                EvtLog.d("wangchengm", "t=$t")
            }

            override fun onComplete() {}
        }
        // payV2 blocks until the Alipay flow ends, so the call runs inside a Flowable composed
        // with ioMainFlowable rather than directly. The emitter sends one onNext and never
        // onComplete.
        Flowable.create(FlowableOnSubscribe<Map<String, String>> { emitter ->
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(orderInfo, true)
            emitter.onNext(result)
        }, BackpressureStrategy.BUFFER)
                .compose(SchedulersHelper.ioMainFlowable<Map<String, String>>())
                .subscribe(subscriber)

    }

    /**
     * Server fields are copied field by field onto the WeChat PayReq. This method reports nothing
     * to the view: sendReq only hands the request to the shared mIwxApi.
     */
    fun wxPay(data: WxPayBean) {
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        // "Sign=WXPay" is the fixed package value the WeChat SDK uses for app payment requests.
        req.packageValue = "Sign=WXPay"
        req.sign = data.sign
        AppApplication.mInstance.mIwxApi.sendReq(req)
    }

    fun getWxPaySn(orderNo: String) {
        // The loading indicator is shown before the request and hidden on both success and error.
        // It is hidden before wxPay runs.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>() {
            override fun _onSucess(data: WxPayBean?) {
                mView.showOrDisLoading(false)
                // A null body becomes an empty WxPayBean, which still gets sent to wxPay.
                wxPay(data ?: WxPayBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getWxPaySn(orderNo, subscriber)
        addSubscriber(subscriber)
    }

    fun getAliPaySn(orderNo: String, hbFqNum: Int) {
        // Same loading pattern as getWxPaySn, and hbFqNum is passed through unchanged to the
        // request.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>() {
            override fun _onSucess(data: AliPayResultBean?) {
                mView.showOrDisLoading(false)
                // A null bean or a null requestParam passes an empty string to aliPay.
                aliPay(data?.requestParam ?: "")
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getAliPaySn(orderNo, hbFqNum, subscriber)
        addSubscriber(subscriber)
    }


    /**
     * Most arguments are forwarded unchanged to HomeReq.createOrder. payType is also read after
     * success to choose the payment branch.
     */
    fun createOrder(userAddressId: Int, mTotal: Double, mCoupon: Int, mCouponPrice: Double, mPay: Double,
                    goodsIds: String, specItems: String, prices: String, amounts: String,
                    mInfo: String, mClass: String, topicInfo: String, payType: Int,
                    skuid: String, sellType: String, sellLabel: String, sellFrom: String, sellParams: String, hbFqNum: Int) {
        EvtLog.e("bug排查2", goodsIds)
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<OrderResultBean>() {
            override fun _onSucess(data: OrderResultBean?) {
                mView.showOrDisLoading(false)
                // The loading indicator is hidden first, then shown again by the pay-sn call. For
                // example, payType 1 leads to getWxPaySn(sn). Any payType other than 1 or 2
                // creates the order but starts no payment. A null sn is sent as an empty string.
                if (payType == 1) {
                    getWxPaySn(data?.sn ?: "")
                } else if (payType == 2) {
                    getAliPaySn(data?.sn ?: "", hbFqNum)
                }
                if (mClass.contains("like")) {
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().createOrder(userAddressId, mTotal, mCoupon, mCouponPrice, mPay,
                goodsIds, specItems, prices, amounts,
                mInfo, mClass, topicInfo, payType, skuid, sellType, sellLabel, sellFrom, sellParams, hbFqNum, subscriber)
        addSubscriber(subscriber)
    }

    fun getLowPrice(goodsId: String, pageSource: Int) {
        val subscriber = object : RxSubscriber<Int>() {
            override fun _onSucess(data: Int?) {
                // A null value is shown as 0 days. Errors are ignored.
                mView.showLowPriceDay(data ?: 0)
            }

            override fun _onErrors(error: String?) {
            }
        }
        MineReq.getInstance().getLowPrice(goodsId, pageSource, subscriber)
        addSubscriber(subscriber)
    }
}
