/*
 * Wraps the home module's HTTP calls behind one lazily built instance. getInstance() creates the
 * object once, and its init block stores the IHomeService proxy from BaseApi in the companion,
 * which every method then uses. Each method forwards its arguments to the matching service method,
 * applies SchedulersHelper.ioMainFlowable() to the returned Flowable and subscribes the caller's
 * DisposableSubscriber. Nothing is returned, so results, errors and cancellation all go through
 * that subscriber.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.AliPayResultBean
import com.renrotia.shop.xny.bean.AppUpdateBean
import com.renrotia.shop.xny.bean.EnableCouponeBean
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailCommentBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean
import com.renrotia.shop.xny.bean.OrderResultBean
import com.renrotia.shop.xny.bean.ProvinceBean
import com.renrotia.shop.xny.bean.RemindParamBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.bean.WxPayBean
import com.renrotia.shop.xny.req.api.IHomeService
import com.renrotia.shop.xny.utils.EvtLog
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 首页模块
 */
class HomeReq private constructor() {

    init {
        // Runs for each constructed HomeReq, so a new instance replaces the companion's service
        // with a fresh proxy from BaseApi.
        iHomeService = BaseApi.getInstance().create(IHomeService::class.java)
    }

    companion object {
        var INSTANCE: HomeReq? = null

        /**
         * Lives in the companion and is assigned only by init, so touching it before the first
         * getInstance() throws UninitializedPropertyAccessException.
         */
        lateinit var iHomeService: IHomeService

        val instance: HomeReq
            @JvmName("instanceValue") get() = getInstance()

        /**
         * 懒加载单例
         */
        fun getInstance(): HomeReq {
            // INSTANCE is a public var, so if something sets it to null, the next call builds a
            // new HomeReq and re-creates iHomeService.
            if (INSTANCE == null) {
                INSTANCE = HomeReq()
            }
            return INSTANCE!!
        }
    }

    /**
     * 微信app支付接口
     * @param orderNo 订单号
     */
    fun getWxPaySn(orderNo: String, consumer: DisposableSubscriber<ActionResult<WxPayBean>>) {
        // Each call obtains a separate Flowable and subscribes a new chain, so two calls make two
        // requests and each subscriber must be disposed on its own.
        iHomeService.getWxPaySn(orderNo)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 支付宝app支付接口
     * @param orderNo 订单号
     * @param hbFqNum 花呗分期数目
     */
    fun getAliPaySn(orderNo: String, hbFqNum: Int, consumer: DisposableSubscriber<ActionResult<AliPayResultBean>>) {
        // hbFqNum is forwarded as given; this layer does no range check on it.
        iHomeService.getAliPaySn(orderNo, hbFqNum)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 收藏商品
     * @param goodsID 商品ID
     */
    fun collectGoods(goodsID: Int, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The named argument binds to the service parameter goodsId whatever its position; the
        // local goodsID spelling differs only in case.
        iHomeService.collectGoods (goodsId = goodsID)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 取消收藏商品
     * @param goodsID 商品ID
     */
    fun cancelCollectGoods(goodsID: Int, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iHomeService.cancelCollectGoods (goodsId = goodsID)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 修改收货地址
     * @param id  收货地址ID
     * @param name 收货人姓名
     * @param province 省份
     * @param city 城市
     * @param county 县 下级
     * @param address 地区
     * @param tel 联系电话
     * @param isDefault 是否默认
     */
    fun alterUserAddress(id: Int, name: String, province: String, city: String,
                         county: String, address: String, tel: String, isDefault: Int,
                         consumer: DisposableSubscriber<ActionResult<UserAddressBean>>) {
        // Arguments are positional and six of them are String, so their order must match the
        // service declaration exactly; a swapped pair still compiles.
        iHomeService.alterUserAddress(
                id, name, province, city, county,
                address, tel, isDefault
                )
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 添加商品收货地址
     * @param name 收货人姓名
     * @param province 省份
     * @param city 城市
     * @param county 县 下级
     * @param address 地区
     * @param tel 联系电话
     * @param isDefault 是否默认
     */
    fun addUserAddress(name: String, province: String, city: String,
                       county: String, address: String, tel: String, isDefault: Int,
                       consumer: DisposableSubscriber<ActionResult<UserAddressBean>>) {
        // The same positional rule holds here for the six String values, which are sent without an
        // id.
        iHomeService.addUserAddress(
                name, province, city, county, address,
                tel, isDefault)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)

    }

    /**
     * 设置默认 修改
     * @param id  收货地址ID
     * @param isDefault 是否默认
     */
    fun alterUserAddress(id: Int, isDefault: Int, consumer: DisposableSubscriber<ActionResult<UserAddressBean>>) {
        // This overload of alterUserAddress takes only id and isDefault and calls a two-argument
        // service method, so no name or address fields are sent.
        iHomeService.alterUserAddress(id, isDefault)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 删除收货地址
     * @param id  收货地址ID
     */
    fun deleteUserAddress(id: Int, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iHomeService.deleteUserAddress(id)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取用户收货地址列表
     */
    fun geUserAddress(index: Int = 0, consumer: DisposableSubscriber<ActionResult<List<UserAddressBean>>>) {
        // index has a default and comes before consumer, so Kotlin callers that omit it must pass
        // consumer by name; for example, geUserAddress(consumer = s) sends index 0. Java callers
        // get no default and must pass both.
        iHomeService.geUserAddress(index)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取支付类型列表
     */
    fun getPayType(orderSn: String, payPrice: Double,
                   hbFqNum: Int, goodsId: String, consumer: DisposableSubscriber<ActionResult<List<NewPayTypeBean>>>) {
        // payPrice goes through as a Double unchanged, so any rounding of the amount is left to
        // the caller.
        iHomeService.getPayType(orderSn, payPrice, hbFqNum, goodsId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取app更新的接口
     */
    fun getAppUpdateInfo(appName: String, consumer: DisposableSubscriber<ActionResult<AppUpdateBean>>) {
        iHomeService.getAppUpdateInfo(appName)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取全国省,市,区三级联动数据
     */
    fun getAddressInfo(pid: Int, consumer: DisposableSubscriber<ActionResult<List<ProvinceBean>>>) {
        iHomeService.getAddressInfo(pid)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取商品详情
     */
    fun getGoodsDetail(mClass: String, id: Int, limitGoodsId: Int, pageSource: Int
                       , consumer: DisposableSubscriber<ActionResult<GoodsDetailBean>>) {
        iHomeService.getGoodsDetail(mClass, id, limitGoodsId, pageSource)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取商品的优惠券
     */
    fun getGoodsCoupon(goodsId: Int, topicId: Int, pageSource: Int,
                       consumer: DisposableSubscriber<ActionResult<GoodsDetailActiveBean>>) {
        // This method takes goodsId before topicId, and both are Int. Binding by name keeps the
        // two from being swapped, whatever order the service declares.
        iHomeService.getGoodsCoupon(topicId = topicId, goodsId = goodsId,
                pageSource = pageSource)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取商品的渠道价格
     */
    fun getSpotPrice(goodsId: Int, topicId: Int, pageSource: Int, amounts: String,
                     specKeys: String, hbFqNum: Int,
                     consumer: DisposableSubscriber<ActionResult<GoodsDetailActiveBean>>) {
        // All six values bind by name, so the four Int ones (goodsId, topicId, pageSource,
        // hbFqNum) cannot be mixed up by position. amounts and specKeys are sent as single strings
        // that the caller builds.
        iHomeService.getSpotPrice(topicId = topicId, goodsId = goodsId,
                pageSource = pageSource, amounts = amounts, specKeys = specKeys, hbFqNum = hbFqNum)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 订单提交前回显信息
     */
    fun getOrderGoods(goodsId: String, specKeys: String, amounts: String, topicIds: String,
                      consumer: DisposableSubscriber<ActionResult<OrderConfirmDetailBean>>) {
        // The four Strings go positionally, so their order must match the service's. goodsId is a
        // String here, unlike the Int goodsId of the detail calls.
        iHomeService.getOrderGoods(goodsId, specKeys, amounts, topicIds)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取支持的优惠券
     */
    fun getOrderCoupon(goodsId: String, specKeys: String, amounts: String, topicIds: String,
                       code: String, pageResource: Int
                       , consumer: DisposableSubscriber<ActionResult<EnableCouponeBean>>) {
        // The order is the same as in getOrderGoods, plus code and pageResource. That parameter is
        // named pageResource here and pageSource elsewhere, and only its position decides where it
        // lands.
        iHomeService.getOrderCoupon(goodsId, specKeys, amounts, topicIds, code, pageResource)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 获取评论
     */
    fun getGoodsCommentCollect(goodsId: Int, consumer: DisposableSubscriber<ActionResult<GoodsDetailCommentBean>>) {
        iHomeService.getGoodsCommentCollect(goodsId = goodsId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 限时购商品提醒
     */
    fun remindLimit(action: Int, limitGoodsId: Int, nextTime: Long, consumer: DisposableSubscriber<ActionResult<Any>>) {
        // The three values are packed into one RemindParamBean in constructor order (action,
        // limitGoodsId, nextTime) instead of being sent as separate arguments.
        iHomeService.remindLimit(RemindParamBean(action, limitGoodsId, nextTime))
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 生成订单接口
     */
    fun createOrder(userAddressId: Int, mTotal: Double, mCoupon: Int, mCouponPrice: Double, mPay: Double,
                    goodsIds: String, specItems: String, prices: String, amounts: String,
                    mInfo: String, mClass: String, topicInfo: String, payType: Int,
                    skuid: String, sellType: String, sellLabel: String,
                    sellFrom: String, sellParams: String, hbFqNum: Int,
                    consumer: DisposableSubscriber<ActionResult<OrderResultBean>>) {
        // Writes goodsIds to EvtLog under a fixed tag on every order submission, before the
        // request is built.
        EvtLog.e("bug排查3", goodsIds)
        // Nineteen values go positionally, and many share a type (String, Double, Int). Their
        // order must therefore match the service declaration exactly, since a swap compiles
        // without error.
        iHomeService.createOrder(userAddressId, mTotal, mCoupon, mCouponPrice, mPay,
                goodsIds, specItems, prices, amounts, mInfo, mClass, topicInfo, payType,
                skuid, sellType, sellLabel, sellFrom, sellParams, hbFqNum)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }
}
