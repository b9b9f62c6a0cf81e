/*
 * Builds footprint requests as Retrofit calls, each returning a Flowable of ActionResult. The
 * dates that have records, the paged records for one date and the often-browsed summary are all
 * keyed by a date string, while adding and deleting post form fields.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.xny.bean.DateBean
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.config.Constant

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 我的足迹相关接口
 */
interface TrackService {

    @GET("api/user/v1/get_date_print")
    fun getHaveFootPrintDate(@Query("date") date: String): Flowable<ActionResult<DateBean>>

    /**
     * Paging is driven by page and date, and pageSize defaults to Constant.COUNT_PAGE_SIZE, so
     * callers usually pass only those two values.
     */
    @GET("api/user/v1/get_print_list")
    fun getFootPrintList(@Query("page") page: Int,
                         @Query("date") date: String,
                         @Query("pageSize") pageSize: Int = Constant.COUNT_PAGE_SIZE): Flowable<ActionResult<BaseListBean<TrackBean>>>

    /**
     * Records one view keyed by spu_no as a form field; the reply payload is typed as Any.
     */
    @FormUrlEncoded
    @POST("api/user/v1/add_foot_print")
    fun addFootPrint(@Field("spu_no") spu_no: String): Flowable<ActionResult<Any>>

    /**
     * Several records can be removed in one call only through the single print_ids string that the
     * caller builds.
     */
    @FormUrlEncoded
    @POST("api/user/v1/del_print")
    fun deleteFootPrint(@Field("print_ids") printIds: String): Flowable<ActionResult<Any>>

    @GET("api/user/v1/often_browse")
    fun getOftenBrowse(@Query("date") date: String): Flowable<ActionResult<OftenBrowseBean>>

}
