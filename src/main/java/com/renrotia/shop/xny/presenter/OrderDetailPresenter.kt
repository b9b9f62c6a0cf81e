/*
 * Drives the order detail screen: each method builds an RxSubscriber that forwards a request's
 * result to the OrderDetailView, starts the request through MineReq, HomeReq or LoginReq, and
 * registers the subscriber with addSubscriber. Null responses are swapped for empty beans or lists
 * before reaching the view, and methods that show the loading indicator hide it again on both
 * success and failure. Payment is a two-step chain: getAliPaySn or getWxPaySn fetches signed
 * parameters from the server, then hands them to aliPay or wxPay, which start the payment SDKs.
 * The only shared state is mCurrentPage, the next recommendation page to fetch.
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
import com.renrotia.shop.xny.bean.GetRedPackBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.bean.OrderLogisticsBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.bean.WxPayBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.req.LoginReq
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.utils.EvtLog
import com.renrotia.shop.xny.viewImp.OrderDetailView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OrderDetailPresenter constructor(act: Activity?, view: OrderDetailView) : BasePresenter<OrderDetailView>(view, act) {
    /**
     * Next page of recommendations to request; it starts at 1, is reset on refresh and is advanced
     * only after a successful load.
     */
    private var mCurrentPage = 1
    /**
     * 获取推荐列表
     */
    fun getRecommendGoods(status: Int) {
        // Status 0 is a refresh and 1 a load-more; a load-more while the page is still 1 means no
        // first page has loaded, so it only ends the loading layout and sends no request.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        // A refresh restarts from page 1, while any other status keeps the current page.
        if (status == 0) mCurrentPage = 1
        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(t: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(t ?: ListPageBean(), status)
                // Advancing only here, after a success, makes the next load-more ask for the
                // following page.
                mCurrentPage++
                mView.refreshOrDisLayout(status)
                // Example: with lastPage 3, loading page 3 moves mCurrentPage to 4, and 4 > 3
                // tells the view there is no more data; a null response counts lastPage as 0, so
                // it always ends paging.
                if (mCurrentPage > (t?.lastPage ?: 0))
                    mView.loadNorMoreData()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // The page is not advanced on failure, so the next load-more asks for the same
                // page again.
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.instance.getRecommendGoods(page = mCurrentPage, consumer = subscriber)
        addSubscriber(subscriber)
    }

    fun getPayType(orderSn: String) {
        val subscriber = object : RxSubscriber<List<NewPayTypeBean>>() {
            override fun _onSucess(t: List<NewPayTypeBean>?) {
                mView.getPayTypeSuccess(t ?: arrayListOf())
            }

            // A failure gets the default handling, which shows its message.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }

        }
        HomeReq.instance.getPayType(orderSn, 0.0, 0, "", consumer = subscriber)
        addSubscriber(subscriber)
    }

    fun getOrderDetail(orderSn: String) {
        val subscriber = object : RxSubscriber<OrderDetailBean>() {
            override fun _onSucess(t: OrderDetailBean?) {
                mView.showOrderDetail(t ?: OrderDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // Besides the default handling, the error text also goes to the view, so the
                // screen can react to a detail that failed to load.
                mView.showErrMsg(error)
            }

        }
        MineReq.instance.getOrderDetail(orderSn = orderSn, consumer = subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 查看物流
     */
    fun getOrderLogistics(orderSn: String, orderId: String) {
        // There is no error override here, so a failure gets only the default handling and the
        // view is not notified.
        val subscriber = object : RxSubscriber<OrderLogisticsBean>() {
            override fun _onSucess(t: OrderLogisticsBean?) {
                // orderId is passed back with the result so the view knows which order the
                // logistics belong to.
                mView.showOrderLogistics(t ?: OrderLogisticsBean(), orderId)
            }

        }
        MineReq.instance.getOrderLogistics(orderSn = orderSn, orderId = orderId, consumer = subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 取消（申请取消）订单
     */
    fun cancelOrder(type: String, orderId: String) {
        // The loading indicator is shown before the request and hidden in both callbacks, so it
        // does not stay up once the request ends.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(t: List<Any>?) {
                mView.showOrDisLoading(false)
                // type is echoed back so the view can tell which cancel action succeeded.
                mView.alterOrderInfoSuccess(type = type)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }

        }
        MineReq.instance.cancelOrder(type = type, orderId = orderId, consumer = subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 给订单打标记
     */
    fun deleteOrder(orderId: String, orderSn: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(t: List<Any>?) {
                mView.showOrDisLoading(false)
                mView.deleteOrderInfoSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }

        }
        // The second argument is sent as the request's order_sn field.
        MineReq.instance.deleteOrder(orderId = orderId, orderSn = orderSn, consumer = subscriber)
        addSubscriber(subscriber)
    }


    fun aliPay(orderInfo: String) {
        val subscriber = object : Subscriber<Map<String, String>> {
            override fun onComplete() {
            }

            override fun onSubscribe(s: Subscription) {
                // Demand is unbounded, so the single result map is delivered without any further
                // request calls.
                s.request(Long.MAX_VALUE)
            }

            override fun onNext(resultMap: Map<String, String>?) {
                val result = resultMap!!["result"]
                val resultStatus = resultMap["resultStatus"]
                // Only the status "9000" reaches paySuccess; any other status ends with no view
                // callback.
                if (resultStatus == "9000") {
                    mView.paySuccess()
                }
            }

            override fun onError(t: Throwable?) {
                // Errors are only logged, so the view is not told that the payment flow failed.
                EvtLog.d("devuser", "t=" + t)
            }
        }
        // payV2 blocks until the payment flow returns, so it runs inside a Flowable whose threads
        // are set by the composed SchedulersHelper transformer; it emits the result map once.
        Flowable.create(FlowableOnSubscribe<Map<String, String>> { e ->
            val alipay = PayTask(mActivity)
            val resultMap = alipay.payV2(orderInfo, true)
            e.onNext(resultMap)
        }, BackpressureStrategy.BUFFER).compose(SchedulersHelper.ioMainFlowable()).subscribe(subscriber)

    }

    fun wxPay(data: WxPayBean) {
        // Every field except packageValue comes from the server's WxPayBean; packageValue is a
        // fixed value.
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = data.sign
        // The request goes out through the application-wide WeChat API object, and this method
        // does not receive the payment result.
        AppApplication.mInstance.mIwxApi.sendReq(req)
    }

    /**
     * hbFqNum is forwarded to the server unchanged, along with the order number.
     */
    fun getAliPaySn(orderNo: String, hbFqNum: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>() {
            override fun _onSucess(t: AliPayResultBean?) {
                mView.showOrDisLoading(false)
                // The loading indicator is hidden before the payment flow starts, and a null
                // requestParam is passed to aliPay as an empty string.
                aliPay(t?.requestParam ?: "")
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.instance.getAliPaySn(orderNo, hbFqNum, consumer = subscriber)
        addSubscriber(subscriber)
    }

    fun getWxPaySn(orderNo: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>() {
            override fun _onSucess(t: WxPayBean?) {
                mView.showOrDisLoading(false)
                // A null response becomes an empty WxPayBean, so wxPay still builds and sends a
                // request.
                wxPay(t ?: WxPayBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.instance.getWxPaySn(orderNo, consumer = subscriber)
        addSubscriber(subscriber)
    }

    fun getRedPackStatus() {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<GetRedPackBean>() {
            override fun _onSucess(t: GetRedPackBean?) {
                mView.showOrDisLoading(false)
                mView.getRedPaperSuccess(t ?: GetRedPackBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        LoginReq.instance.getRedPaper(consumer = subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 点击物流按钮，弹窗数据
     */
    fun orderDeliveryPop(order_sn: String, orderId: String) {
        val subscriber = object : RxSubscriber<OrderDeliveryPopBean>() {
            override fun _onSucess(t: OrderDeliveryPopBean?) {
                // A null response is dropped with no view call; otherwise the caller's order sn
                // and id are copied onto it before it reaches the view.
                t?.let {
                    it.order_sn = order_sn
                    it.orderId = orderId
                    mView.orderDeliveryPopSuccess(t)
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        // Only the order sn is sent; orderId is kept to be set on the response.
        MineReq.instance.orderDeliveryPop(order_sn, consumer = subscriber)
        addSubscriber(subscriber)
    }

}
