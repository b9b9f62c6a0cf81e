/*
 * Backs the browsing-history screen: it fetches frequently browsed items, pages of history for a
 * date, which dates have history, and deletes single entries, passing each result to
 * MyTrackListView. The presenter keeps no paging state; callers pass the page and date on each
 * call. Null responses become empty default beans before they reach the view.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.DateBean
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.req.TrackReq
import com.renrotia.shop.xny.viewImp.MyTrackListView

class MyTrackListPresenter(activity: Activity?, view: MyTrackListView) :
    BasePresenter<MyTrackListView>(view, activity) {

    fun getOftenBrowse(date: String) {
        val subscriber = object : RxSubscriber<OftenBrowseBean>() {
            override fun _onSucess(data: OftenBrowseBean?) {
                mView.showOftenBrowse(data ?: OftenBrowseBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // Only this request reports failure to the view; the other calls here rely on the
                // base subscriber's error handling alone.
                mView.getOftenBrowseFail()
            }
        }
        TrackReq.getInstance().getOftenBrowse(date, subscriber)
        addSubscriber(subscriber)
    }

    fun getTrackList(page: Int, date: String) {
        val subscriber = object : RxSubscriber<BaseListBean<TrackBean>>() {
            override fun _onSucess(data: BaseListBean<TrackBean>?) {
                mView.getTrackListSuccess(data ?: BaseListBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)

            }
        }
        // The page number comes straight from the caller, which must track which page to load
        // next.
        TrackReq.getInstance().getFootPrintList(page, date, subscriber)
        addSubscriber(subscriber)
    }

    fun getHaveTrackDate(date: String) {
        val subscriber = object : RxSubscriber<DateBean>() {
            override fun _onSucess(data: DateBean?) {
                // The requested date goes back alongside the result so the view can match the
                // answer to the date it asked about.
                mView.showHaveTrackDate(date, data ?: DateBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)

            }
        }
        TrackReq.getInstance().getHaveFootPrintDate(date, subscriber)
        addSubscriber(subscriber)
    }

    fun deleteFootPrint(printId: String) {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                // The view is only told the deletion succeeded, not which entry, so it must
                // remember the printId it deleted.
                mView.deleteFootPrintSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)

            }
        }
        TrackReq.getInstance().deleteFootPrint(printId, subscriber)
        addSubscriber(subscriber)
    }
}
