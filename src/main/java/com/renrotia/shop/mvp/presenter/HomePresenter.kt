/*
 * Loads the home screen's category list and hot search words for HomeView. Both calls take no
 * parameters, start a MainModel request with a fresh RxSubscriber and register it through
 * addSubscriber; they are independent, so results can arrive in either order.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.HomeView
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：首页
 */
class HomePresenter(view: HomeView):BasePresenter<HomeView>(view) {

    /**
     * 分类列表
     */
    fun getCateList() {
        val rxSubscriber = object : RxSubscriber<GetCateListBean?>() {
            override fun _onSucess(data: GetCateListBean?) {
                // Null data is ignored and the view is left untouched; errors get no view callback
                // from this class.
                data?.let {
                    mView.getCateListSuccess(it)
                }
            }

        }
        MainModel.getInstance().getCateList(rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 获取热词
     */
    fun getHotWord() {
        val rxSubscriber = object : RxSubscriber<GetHotWordBean?>() {
            override fun _onSucess(data: GetHotWordBean?) {
                data?.let {
                    mView.getHotWordSuccess(it)
                }
            }

        }
        MainModel.getInstance().getHotWord(rxSubscriber)
        addSubscriber(rxSubscriber)
    }

}
