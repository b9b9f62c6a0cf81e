/*
 * Requests the brand wall column data through BrandReq and hands it to BrandWallView, registering
 * the subscriber with addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.BrandWallNavBean
import com.renrotia.shop.xny.req.BrandReq
import com.renrotia.shop.xny.viewImp.BrandWallView

class BrandWallPresenter(activity: Activity?, view: BrandWallView) : BasePresenter<BrandWallView>(view, activity) {

    fun getBrandWallColumn() {
        val subscriber = object : RxSubscriber<BrandWallNavBean?>() {
            override fun _onSucess(data: BrandWallNavBean?) {
                // A null BrandWallNavBean is skipped rather than replaced with an empty one, so
                // getBrandWallColumnSuccess is not called and the view receives nothing.
                data?.run {
                    mView.getBrandWallColumnSuccess(data)
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        BrandReq.getInstance().getBrandWallColumn(subscriber)
        addSubscriber(subscriber)
    }
}
