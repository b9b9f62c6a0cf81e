/*
 * Wraps the footprint endpoints of TrackService in a lazily created singleton: getInstance builds
 * the single TrackReq, and its init block creates the service through BaseApi and stores it in the
 * companion. Each request method calls the matching service method, applies
 * SchedulersHelper.ioMainFlowable and subscribes the caller's DisposableSubscriber, which then
 * receives the ActionResult.
 */
package com.renrotia.shop.xny.req

import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.http.ActionResult
import com.renrotia.shop.http.BaseApi
import com.renrotia.shop.utils.rx.SchedulersHelper
import com.renrotia.shop.xny.bean.DateBean
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.req.api.TrackService

import io.reactivex.subscribers.DisposableSubscriber

/**
 * 功能描述：足迹请求类
 */
class TrackReq private constructor() {
    companion object {
        var INSTANCE: TrackReq? = null
        /**
         * Only the init block assigns this, so it stays uninitialized until getInstance has run
         * once, and reading it earlier throws.
         */
        lateinit var mTrackService: TrackService

        fun getInstance(): TrackReq {
            if (INSTANCE == null) {
                INSTANCE = TrackReq()
            }
            // The non-null assertion relies on the assignment just above.
            return INSTANCE!!
        }
    }

    init {
        // Because the service lives in the companion, each new TrackReq, for example one built
        // after INSTANCE is set back to null, replaces it.
        mTrackService = BaseApi.getInstance().create(TrackService::class.java)
    }

    fun getOftenBrowse(date: String, consumer: DisposableSubscriber<ActionResult<OftenBrowseBean>>) {
        // Subscribing starts the request, and the consumer is not kept here, so the caller must
        // dispose it.
        mTrackService.getOftenBrowse(date)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    fun getFootPrintList(page: Int, date: String, consumer: DisposableSubscriber<ActionResult<BaseListBean<TrackBean>>>) {
        mTrackService.getFootPrintList(page, date)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    fun getHaveFootPrintDate(date: String, consumer: DisposableSubscriber<ActionResult<DateBean>>) {
        mTrackService.getHaveFootPrintDate(date)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    fun addFootPrint(goodId: String, consumer: DisposableSubscriber<ActionResult<Any>>) {
        mTrackService.addFootPrint(goodId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }

    fun deleteFootPrint(printId: String, consumer: DisposableSubscriber<ActionResult<Any>>) {
        mTrackService.deleteFootPrint(printId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
    }
}
