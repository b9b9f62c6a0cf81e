/*
 * Forwards add-to-cart requests to IShopCarService through a lazily created singleton. It composes
 * SchedulersHelper.ioMainFlowable() and subscribes the caller's DisposableSubscriber. Unlike the
 * other request classes, it offers only getInstance() and has no instance property.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.req.api.IShopCarService
import io.reactivex.subscribers.DisposableSubscriber

class ShopCarReq private constructor() {
    init {
        iShopCarService = BaseApi.getInstance().create(IShopCarService::class.java)
    }

    companion object {
        var INSTANCE: ShopCarReq? = null
        lateinit var iShopCarService: IShopCarService

        fun getInstance(): ShopCarReq {
            if (INSTANCE == null) {
                INSTANCE = ShopCarReq()
            }
            return INSTANCE!!
        }

    }

    fun addShopCar(goodsId: Int, spec_key: String, key_name: String, amount: Int, mClass: String, realClass: String, skuid: String, sellType: String, sellLabel: String, sellFrom: String, sellParams: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // All eleven values are passed by position in declaration order. Nine of them are Strings,
        // so a swapped pair would still compile; any change must keep both signatures in step.
        iShopCarService.addShopCar(goodsId, spec_key, key_name, amount, mClass, realClass, skuid, sellType, sellLabel, sellFrom, sellParams)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }
}
