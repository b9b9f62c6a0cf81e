/*
 * Runs a product search. The SearchGoodsRequest goes to MainModel, and a non-null SearchGoodsBean
 * is passed to SearchResultView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.SearchResultView
import com.renrotia.shop.request.SearchGoodsRequest
import com.renrotia.shop.utils.rx.RxSubscriber

class SearchResultPresenter(view: SearchResultView) : BasePresenter<SearchResultView>(view) {

    /**
     * 搜索商品
     */
    fun searchGoods(request: SearchGoodsRequest) {
        // No error override, so a failed search never reaches the view from this presenter.
        val subscriber = object : RxSubscriber<SearchGoodsBean>() {
            override fun _onSucess(data: SearchGoodsBean?) {
                data?.run {
                    mView.searchGoodsSuccess(this)
                }
            }

        }
        MainModel.getInstance().searchGoods(request, subscriber)
        addSubscriber(subscriber)
    }
}
