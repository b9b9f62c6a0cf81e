/*
 * Wraps IMineService calls for orders, refunds, logistics, coupons and recommendations. Most
 * methods pass their arguments through unchanged, compose SchedulersHelper.ioMainFlowable() onto
 * the returned Flowable and subscribe the caller's DisposableSubscriber. The service lives in the
 * companion and is assigned by the private constructor, so getInstance() or instance must be used
 * before any call. Results come back only through the subscriber: every method returns Unit and
 * keeps no state of its own.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.xny.bean.FillLogisticsParamBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsCompanyBean
import com.renrotia.shop.xny.bean.LogisticsInfoBean
import com.renrotia.shop.xny.bean.OrderBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.bean.OrderLogisticsBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.bean.RefundDetailBean
import com.renrotia.shop.xny.req.api.IMineService
import io.reactivex.subscribers.DisposableSubscriber

class MineReq private constructor() {
    init {
        // This assignment happens only on the first construction, since getInstance() reuses
        // INSTANCE after that.
        iMineService = BaseApi.getInstance().create(IMineService::class.java)
    }

    companion object {
        var INSTANCE: MineReq? = null
        lateinit var iMineService: IMineService

        val instance: MineReq
            @JvmName("instanceValue") get() = getInstance()

        /**
         * Builds the instance on the first call and returns the same one afterwards. The !! cannot
         * fail because the branch above has just set INSTANCE.
         */
        fun getInstance(): MineReq {
            if (INSTANCE == null) {
                INSTANCE = MineReq()
            }
            return INSTANCE!!
        }

    }

    /**
     * state and page are forwarded as they are, with no range checks here. The list arrives
     * wrapped in ListPageBean.
     */
    fun getMyOrderList(state: Int, page: Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<OrderBean>>>) {
        iMineService.getMyOrderList(state, page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun orderDeliveryPop(order_sn: String, consumer: DisposableSubscriber<ActionResult<OrderDeliveryPopBean>>) {
        iMineService.orderDeliveryPop(order_sn).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getCompanyList(page: Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<LogisticsCompanyBean>>>) {
        iMineService.getCompanyList(page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getCouponeList(consumer: DisposableSubscriber<ActionResult<List<CouponBean>>>) {
        iMineService.getCouponeList().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getOrderDetail(orderSn: String, consumer: DisposableSubscriber<ActionResult<OrderDetailBean>>) {
        iMineService.getOrderDetail(orderSn).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getRefundDetail(orderId: String, consumer: DisposableSubscriber<ActionResult<RefundDetailBean>>) {
        iMineService.getRefundDetail(orderId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getLogistics(orderId: String, type: Int, consumer: DisposableSubscriber<ActionResult<LogisticsInfoBean>>) {
        // Only type 0 selects the forward logistics call. Any other value, for example 1 or -1,
        // queries the return logistics for the same orderId.
        if (type == 0) {
            iMineService.getLogistics(orderId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
        } else {
            iMineService.getReturnLogistics(orderId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
        }
    }

    /**
     * type is a String here, unlike the Int selector of getLogistics, and it is forwarded without
     * any checks.
     */
    fun cancelOrder(orderId: String, type: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iMineService.cancelOrder(orderId, type).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun deleteOrder(orderId: String, orderSn: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iMineService.deleteOrder(orderId, orderSn).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun cancelRefund(orderId: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iMineService.cancelRefund(orderId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * The whole FillLogisticsParamBean goes to the service as a single argument.
     */
    fun uploadLogistics(data: FillLogisticsParamBean, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iMineService.uploadLogistics(data).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getNotificationEnale(consumer: DisposableSubscriber<ActionResult<String>>) {
        iMineService.getNotificationEnale().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    /**
     * The result type is ActionResult<Int>, so the subscriber receives a number rather than a
     * bean.
     */
    fun getLowPrice(goodsId: String, pageSource: Int, consumer: DisposableSubscriber<ActionResult<Int>>) {
        iMineService.getLowPrice(goodsId, pageSource).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //空实现，不发起请求
   fun getOrderLogistics(orderSn: String, orderId: String, consumer: DisposableSubscriber<ActionResult<OrderLogisticsBean>>){

    }


    //获取推荐商品
    fun getRecommendGoods(page: Int,consumer: DisposableSubscriber<ActionResult<ListPageBean<RecommendedBean>>>){
        iMineService.getRecommendGoods(page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }



}
