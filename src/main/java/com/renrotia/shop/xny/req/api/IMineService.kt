/*
 * Declares the Retrofit calls behind the user's order pages: order list and detail, cancel and
 * delete, logistics, after-sale detail, coupons, recommendations and collections. Each call
 * returns a Flowable of ActionResult wrapping the decoded payload, and Retrofit's RxJava adapter
 * sends the request only when that Flowable is subscribed. Many methods default user_id to
 * UserUtil.getUserId(); Kotlin evaluates that default on each call, so the current user is read at
 * call time. Paged calls default their size to Constant.COUNT_PAGE_SIZE, except getCompanyList,
 * which asks for 30 companies per page. Calls with no useful reply type their payload only as
 * List<Any>.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.utils.UserUtil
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
import com.renrotia.shop.xny.config.Constant

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IMineService {

    //获取低价日接口
    @GET("api/v1.0/activity/subsidy/price_day")
    fun getLowPrice(@Query("goods_id")goodsId: String,
                    @Query("page_source")pageSource:Int): Flowable<ActionResult<Int>>

    //订单列表
    @GET("api/order/get_order_list")
    fun getMyOrderList(@Query("state") state: Int,
                       @Query("page") page: Int,
                       @Query("size") size: Int = Constant.COUNT_PAGE_SIZE,
                       @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<ListPageBean<OrderBean>>>

    //订单详情
    @GET("api/order/order_read")
    fun getOrderDetail(@Query("order_sn") orderSn: String,
                       @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<OrderDetailBean>>

    //取消订单
    @FormUrlEncoded
    @POST("api/order/order_update")
    fun cancelOrder(@Field("id") id: String,
                    @Field("m_type") type: String,
                    @Field("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<List<Any>>>

    //删除订单
    @DELETE("api/order/order_del")
    fun deleteOrder(@Query("order_id") orderId: String,
                    @Query("order_sn") orderSn: String,
                    @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<List<Any>>>


    //获取推荐商品
    @GET("api/order/suggest_goods_list")
    fun getRecommendGoods(@Query("page") page: Int,
                          @Query("size") size: Int = Constant.COUNT_PAGE_SIZE,
                          @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<ListPageBean<RecommendedBean>>>

    //获取订单物流信息
    @GET("api/order/first_express")
    fun getOrderLogistics(@Query("order_sn")orderSn:String,
                          @Query("order_id")orderId:String,
                          @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<OrderLogisticsBean>>


    //取消关注商品
    @FormUrlEncoded
    @POST("app/v6/api_collect_cancel")
    fun cancelCollect(@Field("goods_id") goodsId: String,
                      @Field("user_id")userId:String = UserUtil.getUserId()):Flowable<ActionResult<List<Any>>>

    //退款中心填写物流信息接口
    @POST("api/order/change_express_submit")
    fun uploadLogistics(@Body paramBean: FillLogisticsParamBean): Flowable<ActionResult<List<Any>>>

    //获取快递公司列表
    @GET("api/order/get_express_list")
    fun getCompanyList(@Query("page") page: Int,
                       @Query("size") size: Int = 30): Flowable<ActionResult<ListPageBean<LogisticsCompanyBean>>>

    //获取优惠券
    @GET("api/order/coupon_list")
    fun getCouponeList(@Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<List<CouponBean>>>

    //获取订单物流信息
    @GET("api/order/express")
    fun getLogistics(@Query("order_id") orderId: String): Flowable<ActionResult<LogisticsInfoBean>>

    //获取售后详情
    @GET("api/order/change_detail")
    fun getRefundDetail(@Query("order_id")orderId:String,
                        @Query("user_id")userId:String = UserUtil.getUserId()): Flowable<ActionResult<RefundDetailBean>>

    //获取售后退货物流信息
    @GET("api/order/change_return_express")
    fun getReturnLogistics(@Query("order_id") orderId: String): Flowable<ActionResult<LogisticsInfoBean>>

    /**
     * Cancels an after-sale request through a GET call keyed only by order_id; unlike
     * getRefundDetail it sends no user_id, and its reply is parsed as an untyped list.
     */
    @GET("api/order/change_cancel")
    fun cancelRefund(@Query("order_id") orderId: String): Flowable<ActionResult<List<Any>>>

    //获取推送是否打开
    @GET("app/v6/api_promulgate_status")
    fun getNotificationEnale(): Flowable<ActionResult<String>>

    /**
     * Fetches the delivery pop-up data for one order using order_sn alone; the parameter keeps the
     * snake_case name of its query key, and no user_id is attached.
     */
    @GET("api/order/order_delivery_pop")
    fun orderDeliveryPop(@Query("order_sn")order_sn:String): Flowable<ActionResult<OrderDeliveryPopBean>>
}
