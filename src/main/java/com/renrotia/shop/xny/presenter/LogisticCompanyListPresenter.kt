/*
 * Pages through the logistics company list for LogisticsCompanyListView. The next page number is
 * kept in mCurrentPage. A status of 0 restarts at page 1, and a status of 1 loads the next page.
 * Every callback passes status back to the view.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsCompanyBean
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.viewImp.LogisticsCompanyListView

class LogisticCompanyListPresenter(activity: Activity?, view: LogisticsCompanyListView) : BasePresenter<LogisticsCompanyListView>(view, activity){

    /**
     * Advanced only on success, so a failed load requests the same page again.
     */
    private var mCurrentPage = 1

    fun getCompanyList(status:Int){
        // A load-more before any page has succeeded has nothing to continue from, so it only
        // resets the layout.
        if(status ==1 && mCurrentPage ==1){
            mView.refreshOrDisLayout(status)
            return
        }

        if (status == 0) mCurrentPage = 1

        val subscriber = object : RxSubscriber<ListPageBean<LogisticsCompanyBean>>(){
            override fun _onSucess(data: ListPageBean<LogisticsCompanyBean>?) {
                mView.showCompanyList(data?:ListPageBean(), status)
                mCurrentPage++
                mView.refreshOrDisLayout(status)

                // For example, with lastPage 3, mCurrentPage becomes 4 after page 3 loads, and 4 >
                // 3 signals no more data. A null response counts lastPage as 0.
                if (mCurrentPage> (data?.lastPage ?:0)){
                    mView.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }

        MineReq.getInstance()
                .getCompanyList(mCurrentPage, subscriber)
        addSubscriber(subscriber)
    }

}
