/*
 * Fetches brand-wall data through one shared instance. getInstance() creates the object once, and
 * its init block fills the companion's iBrandService from BaseApi. Each fetch method calls that
 * service, applies SchedulersHelper.ioMainFlowable() and subscribes the caller's
 * DisposableSubscriber, which receives the ActionResult.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.bean.BrandWallNavBean
import com.renrotia.shop.xny.req.api.IBrandService
import io.reactivex.subscribers.DisposableSubscriber

class BrandReq private constructor() {

    init {
        iBrandService = BaseApi.getInstance().create(IBrandService::class.java)
    }

    companion object {
        var INSTANCE: BrandReq? = null

        /**
         * Assigned only by the init block, so reading it before the first getInstance() call
         * throws UninitializedPropertyAccessException.
         */
        lateinit var iBrandService: IBrandService

        /**
         * 懒加载单例
         */
        fun getInstance(): BrandReq {
            // INSTANCE is a public var, so resetting it to null makes the next call build a new
            // object and re-create iBrandService.
            if (INSTANCE == null) {
                INSTANCE = BrandReq()
            }
            return INSTANCE!!
        }
    }

    /**
     * 获取品牌的导航列表
     */
    fun getBrandWallColumn(consumer: DisposableSubscriber<ActionResult<BrandWallNavBean>>) {
        iBrandService.getBrandWallColumn()
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    /**
     * 通过品牌导航栏ID 获取相应的品牌列表
     */
    fun getBrandWallDetails(columnId: String, consumer: DisposableSubscriber<ActionResult<BrandWallDetailBean>>) {
        iBrandService.getBrandWallDetails(columnId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }
}
