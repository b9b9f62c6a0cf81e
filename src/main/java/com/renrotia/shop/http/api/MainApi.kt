/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each method into a request relative
 * to the base URL of the Retrofit instance that creates it. Every method returns a Flowable that
 * sends nothing until subscribed and sends a fresh request for each subscription. When built from
 * BaseApi's Retrofit, whose adapter comes from create(), the call runs on the subscribing thread,
 * so callers pick the scheduler. Gson decodes each response into ActionResult wrapping the named
 * bean. POST endpoints take a ready-built RequestBody whose content and media type are left to the
 * caller.
 */
package com.renrotia.shop.http.api

import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.bean.CheckCollectBean
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.bean.GetConfirmInfoBean
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.bean.SpuRankingSortBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.xny.bean.GetCollectListBean
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MainApi {

    @GET("api/common/config/base")
    fun getBaseConfig() : Flowable<ActionResult<GetBaseConfigBean>>


    /**
     * When pageSize is omitted, Kotlin passes AppConstants.PAGE_SIZE, so the query always carries
     * both page and pageSize, with page sent as given.
     */
    @GET("api/index/v1/get_index_row")
    fun getIndexRow(@Query("category_id")category_id: String,                             @Query("page")page: Int,                                      @Query("pageSize")pageSize : Int = AppConstants.PAGE_SIZE): Flowable<ActionResult<BaseListBean<GetIndexRowBean>>>

    @GET("api/index/v1/get_hot_word")
    fun getHotWord() : Flowable<ActionResult<GetHotWordBean>>

    /**
     * For ActionResult<Any>, Gson decodes the payload into generic maps, lists or primitives
     * rather than a bean.
     */
    @POST("api/v1/send_sms")
    fun sendSms(@Body request: RequestBody) : Flowable<ActionResult<Any>>

    @POST("api/v1/login")
    fun login(@Body request: RequestBody) :  Flowable<ActionResult<UserDataBean>>


    @GET("api/user/v1/user_info")
    fun getUserInfo() : Flowable<ActionResult<GetUserInfoBean>>


    /**
     * Uses the same default page size rule as getIndexRow.
     */
    @GET("api/user/v1/get_collect_list")
    fun getCollectList(@Query("page")page: Int,                               @Query("pageSize")pageSize : Int = AppConstants.PAGE_SIZE): Flowable<ActionResult<BaseListBean<GetCollectListBean>>>


    /**
     * The SPU_NO value fills the path segment, and each entry of tag becomes one query parameter;
     * an empty map adds none.
     */
    @GET("api/product/view/{SPU_NO}")
    fun getGoodsDetails(@Path("SPU_NO")SPU_NO: String, @QueryMap tag : Map<String,String>) : Flowable<ActionResult<GetGoodsDetailsBean>>

    /**
     * Same path and tag rules as getGoodsDetails, on the confirm sub-resource of that product.
     */
    @GET("api/product/view/{SPU_NO}/confirm")
    fun getConfirmInfo(@Path("SPU_NO")SPU_NO: String, @QueryMap tag : Map<String,String>) : Flowable<ActionResult<GetConfirmInfoBean>>


    @POST("api/user/v1/check_collect")
    fun checkCollect(@Body request: RequestBody) : Flowable<ActionResult<CheckCollectBean>>

    @POST("api/user/v1/change_collect")
    fun changeCollect(@Body request: RequestBody) : Flowable<ActionResult<Any>>

    @POST("api/v1/sms_bind_phone")
    fun smsBindPhone(@Body request: RequestBody) : Flowable<ActionResult<UserDataBean>>

    @GET("api/v1/get_last_login_type")
    fun getLastLoginType() : Flowable<ActionResult<GetLastLoginTypeBean>>

    @POST("api/v1/oneclick_bind_phone")
    fun oneClickBindPhone(@Body request: RequestBody) : Flowable<ActionResult<UserDataBean>>

    @GET("api/index/v1/get_cate_list")
    fun getCateList() : Flowable<ActionResult<GetCateListBean>>

    @GET("api/index/v1/get_cate_detail")
    fun getCateDetail( @Query("cate_id")cate_id: String) : Flowable<ActionResult<GetCateDetailBean>>

    /**
     * SERIE_ID fills the path, and tag entries become query parameters as above.
     */
    @GET("api/product/serie/{SERIE_ID}/related-spu-list")
    fun relatedSpuList(@Path("SERIE_ID")SERIE_ID: String, @QueryMap tag : Map<String,String>) : Flowable<ActionResult<RelatedSpuListBean>>

    @GET("api/product/view/{spu_no}/last-sale-attr")
    fun getLastSaleAttr(@Path("spu_no")spu_no: String, @QueryMap tag : Map<String,String>) : Flowable<ActionResult<GetLastSaleAttrBean>>

    @GET("api/index/v1/spu_ranking_sort")
    fun spuRankingSort( @Query("spu_no")spuNo: String) : Flowable<ActionResult<SpuRankingSortBean>>

    /**
     * Shares the UserDataBean result type with login and both bind-phone calls.
     */
    @POST("api/v1/refresh_token")
    fun refreshToken(@Body request: RequestBody) : Flowable<ActionResult<UserDataBean>>

    @GET("api/user/v1/order_center")
    fun orderCenter() : Flowable<ActionResult<OrderCenterBean>>

    @GET("api/order/apply_for_auth")
    fun applyForAuth( @Query("channel")channel: String) : Flowable<ActionResult<ApplyForAuthBean>>

    @GET("api/order/is_have_auth")
    fun isHaveAuth( @Query("channel")channel: String) : Flowable<ActionResult<IsHaveAuthBean>>

    @GET("api/product/view/{SPU_NO}/channel")
    fun getChannel(@Path("SPU_NO")SPU_NO: String,  @QueryMap tag : Map<String,String>) : Flowable<ActionResult<GetChannelBean>>

    @GET("api/common/version/check")
    fun checkUpdate() : Flowable<ActionResult<CheckUpdateBean>>

    @POST("api/user/v1/logout")
    fun logout() : Flowable<ActionResult<Any>>

    @POST("api/user/v1/add_foot_print")
    fun addFootPrint(@Body request: RequestBody) : Flowable<ActionResult<Any>>

    @POST("api/search/v1/suggest")
    fun suggest(@Body request: RequestBody) : Flowable<ActionResult<SuggestBean>>

    /**
     * Search suggestions and search results both POST a caller-built body, unlike the GET listing
     * calls above.
     */
    @POST("api/search/v1/goods")
    fun searchGoods(@Body request: RequestBody) : Flowable<ActionResult<SearchGoodsBean>>


}
