/*
 * Declares, with Retrofit annotations, the two brand-wall GET endpoints of the left category
 * column: one loads the top navigation bar, and the other loads one category's detail by
 * category_id.
 */
package com.renrotia.shop.xny.req.api

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.bean.BrandWallNavBean

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

interface IBrandService {
    /**
     * 左侧栏目  品牌墙切换
     *
     * params:
     * category_id
     *
     */
    @GET("api/index/v1/get_left_category_detail")
    fun getBrandWallDetails(@Query("category_id") category_id: String): Flowable<ActionResult<BrandWallDetailBean>>

    /**
     * 左侧栏目  品牌墙 顶部切换栏
     *
     */
    @GET("api/index/v1/get_left_category_nav")
    fun getBrandWallColumn(): Flowable<ActionResult<BrandWallNavBean>>
}
