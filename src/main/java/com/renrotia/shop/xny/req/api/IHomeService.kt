/*
 * Declares, with Retrofit annotations, the shop endpoints for goods detail, coupons and live
 * price, comments, favourites, cascading regions and user addresses, order confirmation and
 * creation, payment channels, Alipay and WeChat payment, app update checks and restock reminders.
 * Every method returns a Flowable of ActionResult, and with Retrofit's RxJava adapter the request
 * is only sent when that Flowable is subscribed, once per subscription. Every user_id or uid
 * parameter defaults to UserUtil.userId. Kotlin reads that default at each call, so a request
 * carries whoever is logged in at that moment unless a value is passed.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.bean.AliPayResultBean
import com.renrotia.shop.xny.bean.AppUpdateBean
import com.renrotia.shop.xny.bean.CommentBean
import com.renrotia.shop.xny.bean.EnableCouponeBean
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailCommentBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean
import com.renrotia.shop.xny.bean.OrderResultBean
import com.renrotia.shop.xny.bean.ProvinceBean
import com.renrotia.shop.xny.bean.RemindParamBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.bean.WxPayBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.utils.PackageUtil

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IHomeService {

    /**
     * 合并网络请求，查询商品属性信息，包括商品详情，参与活动，评论信息等
     */
    @GET("api/order/goods_detail")
    fun getGoodsDetail(@Query("m_class") mClass: String
                       , @Query("id") id: Int
                       , @Query("limit_goods_id") limitGoodsId: Int
                       , @Query("page_source") pageSource: Int)
            : Flowable<ActionResult<GoodsDetailBean>>


    /**
     * 优惠券列表接口
     */
    @GET("api/order/goods_coupon")
    fun getGoodsCoupon(@Query("user_id") userId: String = UserUtil.userId
                       , @Query("topic_id") topicId: Int
                       , @Query("goods_id") goodsId: Int
                       , @Query("page_source") pageSource: Int)
            : Flowable<ActionResult<GoodsDetailActiveBean>>

    /**
     * 现价展示的接口
     */
    @GET("api/order/goods_price")
    fun getSpotPrice(@Query("user_id") userId: String = UserUtil.userId
                     , @Query("topic_id") topicId: Int
                     , @Query("goods_id") goodsId: Int
                     , @Query("page_source") pageSource: Int
                     , @Query("amounts") amounts: String
                     , @Query("spec_keys") specKeys: String
                     , @Query("hb_fq_num") hbFqNum: Int)
            : Flowable<ActionResult<GoodsDetailActiveBean>>

    /**
     * 获取商品评论列表
     */
    @GET("api/order/goods_comment_list")
    fun geCommnetList(@Query("page") page: Int = 1
                      , @Query("goods_id") goodsId: Int
                      , @Query("size") size: Int = Constant.COUNT_PAGE_SIZE
                      , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<ListPageBean<CommentBean?>?>>

    /**
     * 查询商品评论精选单个
     */
    @GET("api/order/goods_comment_collect")
    fun getGoodsCommentCollect(@Query("user_id") userId: String = UserUtil.userId
                               , @Query("goods_id") goodsId: Int)
            : Flowable<ActionResult<GoodsDetailCommentBean>>

    /**
     * 取消收藏商品
     */
    @FormUrlEncoded
    @POST("app/v6/api_collect_cancel")
    fun cancelCollectGoods(@Field("user_id") userId: String = UserUtil.userId
                           , @Field("goods_id") goodsId: Int)
            : Flowable<ActionResult<List<Any>>>

    /**
     * 收藏商品
     */
    @FormUrlEncoded
    @POST("app/v6/api_collect_save")
    fun collectGoods(@Field("user_id") userId: String = UserUtil.userId
                     , @Field("goods_id") goodsId: Int)
            : Flowable<ActionResult<List<Any>>>

    /**
     * 获取好评的评论
     */
    @GET("api/order/goods_comment_high_list")
    fun geHighCommnetList(@Query("page") page: Int = 1
                          , @Query("size") size: Int = Constant.COUNT_PAGE_SIZE
                          , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<ListPageBean<CommentBean?>?>>

    /**
     * 调用父级分类下面的级联地址
     */
    @GET("api/order/user_address_info")
    fun getAddressInfo(@Query("pid") pid: Int): Flowable<ActionResult<List<ProvinceBean>>>

    /**
     * 获取用户地址
     */
    @GET("api/order/user_address_list")
    fun geUserAddress(@Query("index") index: Int
                      , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<List<UserAddressBean>>>

    /**
     * 删除地址
     */
    @DELETE("api/order/user_address_del")
    fun deleteUserAddress(@Query("id") id: Int
                          , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<List<Any>>>


    /**
     * 设置默认地址
     */
    @FormUrlEncoded
    @POST("api/order/user_address_edit")
    fun alterUserAddress(@Field("id") id: Int
                         , @Field("is_default") isDefault: Int
                         , @Field("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<UserAddressBean>?>

    /**
     * 添加地址
     */
    @FormUrlEncoded
    @POST("api/order/user_address_add")
    fun addUserAddress(@Field("name") name: String
                       , @Field("province") province: String
                       , @Field("city") city: String
                       , @Field("county") county: String
                       , @Field("address") address: String
                       , @Field("tel") tel: String
                       , @Field("is_default") isDefault: Int
                       , @Field("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<UserAddressBean>?>


    /**
     * 修改地址
     */
    @FormUrlEncoded
    @POST("api/order/user_address_edit")
    fun alterUserAddress(@Field("id") id: Int
                         , @Field("name") name: String
                         , @Field("province") province: String
                         , @Field("city") city: String
                         , @Field("county") county: String
                         , @Field("address") address: String
                         , @Field("tel") tel: String
                         , @Field("is_default") isDefault: Int
                         , @Field("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<UserAddressBean>?>


    /**
     * 查询优惠券
     */
    @GET("api/order/order_coupon")
    fun getOrderCoupon(@Query("goods_ids") goodsIds: String
                       , @Query("spec_keys") specKeys: String
                       , @Query("amounts") amounts: String
                       , @Query("topic_ids") topicIds: String
                       , @Query("code") code: String
                       , @Query("page_source") pageSource: Int
                       , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<EnableCouponeBean>>

    /**
     * 获取订单确认页面的商品信息
     */
    @GET("api/order/goods")
    fun getOrderGoods(@Query("goods_ids") goodsIds: String
                      , @Query("spec_keys") specKeys: String
                      , @Query("amounts") amounts: String
                      , @Query("topic_ids") topicIds: String
                      , @Query("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<OrderConfirmDetailBean>?>

    /**
     * 获取支付渠道
     */
    @GET("api/order/payment")
    fun getPayType(@Query("order_sn") orderSn: String,
                   @Query("pay_price") payPrice: Double,
                   @Query("hb_fq_num") hbFqNum: Int,
                   @Query("goods_id") goodsId: String)
            : Flowable<ActionResult<List<NewPayTypeBean>>>

    /**
     * 提交订单获取支付流水号
     */
    @FormUrlEncoded
    @POST("api/order/order_by_channel")
    fun createOrder(@Field("user_address_id") userAddressId: Int
                    , @Field("m_total") mTotal: Double
                    , @Field("m_coupon") mCoupon: Int
                    , @Field("coupon_price") couponPrice: Double
                    , @Field("m_pay") mPay: Double
                    , @Field("goods_id") goodsIds: String
                    , @Field("spec_item") specItems: String
                    , @Field("price") prices: String
                    , @Field("amount") amounts: String
                    , @Field("m_info") mInfo: String
                    , @Field("m_class") m_class: String
                    , @Field("topic_info") topicInfo: String
                    , @Field("pay_type") payType: Int
                    , @Field("sku_id") skuId: String
                    , @Field("sell_type") sellType: String?
                    , @Field("sell_label") sellLabel: String?
                    , @Field("sell_from") sellFrom: String
                    , @Field("sell_params") sellParams: String
                    , @Field("hb_fq_num") hbFqNum: Int
                    , @Field("user_id") userId: String = UserUtil.userId)
            : Flowable<ActionResult<OrderResultBean>>


    /**
     * 发起支付宝支付
     */
    @GET("api/order/ali_pay")
    fun getAliPaySn(@Query("order_no") orderNo: String,
                    @Query("hb_fq_num") hbFqNum: Int,
                    @Query("uid") uid: String = UserUtil.userId)
            : Flowable<ActionResult<AliPayResultBean>>

    /**
     * 发起微信支付
     */
    @GET("api/order/api_pay")
    fun getWxPaySn(@Query("order_no") orderNo: String
                   , @Query("uid") uid: String = UserUtil.userId)
            : Flowable<ActionResult<WxPayBean>>

    /**
     * 获取app更新
     */
    @GET("app/v6/api_update")
    fun getAppUpdateInfo(@Query(value = "name") name: String
                         , @Query(value = "v") versionName: String = PackageUtil.getVersionName()
                         , @Query(value = "os") os: Int = 0)
            : Flowable<ActionResult<AppUpdateBean>>


    /**
     * 提醒上架接口
     */
    @POST("api/v1.0/limit/alarm")
    fun remindLimit(@Body param: RemindParamBean): Flowable<ActionResult<Any>>
}
