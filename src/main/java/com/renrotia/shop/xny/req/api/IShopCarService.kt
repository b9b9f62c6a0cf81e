/*
 * Declares one Retrofit call that posts an item to the shopping cart as a form-encoded body and
 * returns a Flowable of ActionResult whose payload is typed only as a list.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.utils.UserUtil

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IShopCarService {

    /**
     * Every argument becomes a form field. goods_id and amount are ints, while the spec, sku and
     * sell_* values are strings passed through as given. user_id defaults to UserUtil.getUserId(),
     * which is read each time the method is called.
     */
    @FormUrlEncoded
    @POST("app/v6/api_cart_save")
    fun addShopCar(@Field("goods_id") goodsId: Int,
                   @Field("spec_key") spec_key: String,
                   @Field("key_name") key_name: String,
                   @Field("amount") amount: Int,
                   @Field("m_class") mClass: String,
                   @Field("real_class") realClass: String,
                   @Field("sku_id") skuId: String,
                   @Field("sell_type") sellType: String,
                   @Field("sell_label") sellLabel: String,
                   @Field("sell_from") sellFrom: String,
                   @Field("sell_params") sellParams: String,
                   @Field("user_id") userId: String = UserUtil.getUserId()): Flowable<ActionResult<List<Any>>>

}
