/*
 * Feeds the category goods list: getCateDetail loads one category's details and getIndexRow loads
 * one page of that category's goods. Both create an RxSubscriber, start the MainModel call and
 * register the subscriber with addSubscriber, and only non-null results reach HomeListView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.HomeListView
import com.renrotia.shop.utils.rx.RxSubscriber

/**
 * @desc：商品列表
 */
class HomeListPresenter(view: HomeListView):BasePresenter<HomeListView>(view) {

    /**
     * 根据分类id获取分类详情信息
     */
    fun getCateDetail(cate_id: String) {
        val rxSubscriber = object : RxSubscriber<GetCateDetailBean?>() {
            override fun _onSucess(data: GetCateDetailBean?) {
                data?.let {
                    mView.getCateDetailSuccess(it)
                }
            }
        }
        MainModel.getInstance().getCateDetail(cate_id,rxSubscriber)
        addSubscriber(rxSubscriber)
    }

    /**
     * 根据分类id获取商品列表
     */
    fun getIndexRow(category_id: String, page: Int) {
        val rxSubscriber = object : RxSubscriber<BaseListBean<GetIndexRowBean>?>() {
            override fun _onSucess(data: BaseListBean<GetIndexRowBean>?) {
                data?.let {
                    mView.getIndexRowSuccess(it)
                }
            }
        }
        // The page number is passed through unchanged, so the caller keeps the paging state; each
        // page arrives as its own BaseListBean in getIndexRowSuccess.
        MainModel.getInstance().getIndexRow(category_id,page,rxSubscriber)
        addSubscriber(rxSubscriber)
    }
}
