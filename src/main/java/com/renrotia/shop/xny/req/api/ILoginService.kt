/*
 * Declares the account endpoints: the red-packet popup, switching the logged-in account by
 * user_id, account cancellation and its notice text, and listing every account tied to a mobile
 * number. Each method returns a Retrofit Flowable of ActionResult.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.xny.bean.CancellationWritingBean
import com.renrotia.shop.xny.bean.GetRedPackBean
import com.renrotia.shop.xny.bean.GetUserListBean
import com.renrotia.shop.xny.bean.UserBean

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * changeUser's path starts with a slash, so Retrofit resolves it from the host root, not under the
 * base URL's path. cancellation sends no parameters at all.
 */
interface ILoginService {

    //获取红包弹窗
    @FormUrlEncoded
    @POST("V1/User/getRedPaper")
    fun getRedPaper(@Field("user_id") user_id: String): Flowable<ActionResult<GetRedPackBean>>

    //切换登录账号
    @FormUrlEncoded
    @POST("/V2/User/checkUser")
    fun changeUser(@Field("user_id") userId: String): Flowable<ActionResult<UserBean>>

    //注销
    @POST("api/user/v1/cancellation")
    fun cancellation(): Flowable<ActionResult<Any>>

    //注销需知
    @GET("api/user/v1/cancellation_writing")
    fun cancellationWriting(): Flowable<ActionResult<CancellationWritingBean>>

    //查询用户的所有账号
    @GET("api/user/v1/get_user_list")
    fun getAccountList(@Query("mobile") mobile: String): Flowable<ActionResult<GetUserListBean>>
}
