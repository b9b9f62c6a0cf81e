/*
 * Requests brand wall details for a column id through BrandReq and passes the result to
 * BrandDetailsView. The subscriber is registered with addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.req.BrandReq
import com.renrotia.shop.xny.viewImp.BrandDetailsView

class BrandDetailsPresenter(activity: Activity?, view: BrandDetailsView) : BasePresenter<BrandDetailsView>(view, activity) {

    fun getBrandWallDetails(columnId: String) {
        val subscriber = object : RxSubscriber<BrandWallDetailBean?>() {
            override fun _onSucess(data: BrandWallDetailBean?) {
                // A null response becomes an empty BrandWallDetailBean, so success is still
                // reported when no data came back.
                mView.getBrandWallDetailsSuccess(data ?: BrandWallDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        BrandReq.getInstance().getBrandWallDetails(columnId, subscriber)
        addSubscriber(subscriber)
    }

}
