/*
 * Serves the logistics screen with two independent requests: a paged list of recommended goods and
 * the tracking info for one order. Only the paged list uses the shared mCurrentPage, while
 * getOrderLogistics has no state and can run at any time.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsInfoBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.viewImp.LogisticsView

class LogisticsPresenter(activity: Activity?, view: LogisticsView) : BasePresenter<LogisticsView>(view, activity) {

    /**
     * The next recommended-goods page to request. It starts at 1, is reset to 1 by status 0, and
     * grows by one per successful load.
     */
    private var mCurrentPage = 1

    fun getRecommendGoods(status:Int){
        // A status of 1 while still on page 1 means nothing has loaded yet, so the method only
        // ends the layout state and sends no request.
        if(status ==1 && mCurrentPage ==1){
            mView.refreshOrDisLayout(status)
            return
        }

        if (status == 0) mCurrentPage = 1

        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>(){
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(data?:ListPageBean(), status)
                mCurrentPage++
                mView.refreshOrDisLayout(status)

                // With lastPage 2, the second successful load makes mCurrentPage 3, which exceeds
                // 2 and triggers loadNorMoreData.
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
                .getRecommendGoods(mCurrentPage, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * There is no error override, so on failure the view gets no callback. On success a null body
     * becomes an empty LogisticsInfoBean.
     */
    fun getOrderLogistics(orderId:String, type: Int){
        val subscriber = object : RxSubscriber<LogisticsInfoBean>(){
            override fun _onSucess(data: LogisticsInfoBean?) {
                mView.showOrderLogistics(data?:LogisticsInfoBean())
            }
        }

        MineReq.getInstance()
                .getLogistics(orderId, type, subscriber)
        addSubscriber(subscriber)
    }
}
