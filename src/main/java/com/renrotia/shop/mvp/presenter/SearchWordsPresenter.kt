/*
 * Feeds the search-input screen with two independent results: suggestions for the typed text
 * through suggest, and hot search words through getHotWord. Each call builds its own subscriber,
 * starts the request on MainModel and forwards only non-null results to SearchWordsView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.SearchWordsView
import com.renrotia.shop.request.SuggestRequest
import com.renrotia.shop.utils.rx.RxSubscriber

class SearchWordsPresenter(view: SearchWordsView) : BasePresenter<SearchWordsView>(view) {


    /**
     * 联想词
     */
    fun suggest(request: SuggestRequest) {
        val subscriber = object : RxSubscriber<SuggestBean>() {
            override fun _onSucess(data: SuggestBean?) {
                data?.run {
                    mView.suggestSuccess(this)
                }
            }
        }
        MainModel.getInstance().suggest(request, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 热搜词
     */
    fun getHotWord() {
        // Same hot-word request as MainPresenter.getHotWord, delivered to this screen's view
        // instead.
        val subscriber = object : RxSubscriber<GetHotWordBean>() {
            override fun _onSucess(data: GetHotWordBean?) {
                data?.run {
                    mView.getHotWordSuccess(this)
                }
            }
        }
        MainModel.getInstance().getHotWord(subscriber)
        addSubscriber(subscriber)
    }
}
