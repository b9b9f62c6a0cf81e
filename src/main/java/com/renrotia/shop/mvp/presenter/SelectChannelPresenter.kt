/*
 * Fetches the distribution channels for one product and passes a non-null GetChannelBean to
 * SelectChannelView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.SelectChannelView
import com.renrotia.shop.request.GetChannelRequest
import com.renrotia.shop.utils.rx.RxSubscriber

class SelectChannelPresenter(view: SelectChannelView) : BasePresenter<SelectChannelView>(view) {

    /**
     * 获取分销渠道
     */
    fun getChannel(SPU_NO: String, request: GetChannelRequest) {
        val subscriber = object : RxSubscriber<GetChannelBean>() {
            override fun _onSucess(data: GetChannelBean?) {
                data?.run {
                    mView.getChannelSuccess(this)
                }
            }
        }
        // SPU_NO is passed to the model apart from the request object. Neither is checked here, so
        // an empty id reaches the model as is.
        MainModel.getInstance().getChannel(SPU_NO, request, subscriber)
        addSubscriber(subscriber)
    }

}
