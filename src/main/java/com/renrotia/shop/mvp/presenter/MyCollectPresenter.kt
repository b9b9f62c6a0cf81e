/*
 * Backs the collection list. getCollectList loads one page by number, and changeCollect sends a
 * ChangeCollectRequest. Both start the request on MainModel, register the subscriber with
 * BasePresenter, and tell MyCollectView only about non-null responses.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.MyCollectView
import com.renrotia.shop.request.ChangeCollectRequest
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.GetCollectListBean

class MyCollectPresenter(view: MyCollectView) : BasePresenter<MyCollectView>(view) {

    /**
     * 关注列表
     */
    fun getCollectList(pageNum: Int) {
        val subscriber = object : RxSubscriber<BaseListBean<GetCollectListBean>>() {
            override fun _onSucess(data: BaseListBean<GetCollectListBean>?) {
                data?.run {
                    mView.getCollectListSuccess(this)
                }
            }
        }
        MainModel.getInstance().getCollectList(pageNum, subscriber)
        addSubscriber(subscriber)
    }

    /**
     *点赞/取消点赞
     */
    fun changeCollect(request: ChangeCollectRequest) {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                // The payload is typed Any, and only whether it is non-null matters. The view
                // receives the spu_no taken from the request, so it can find the affected item
                // without reading the reply.
                data?.run {
                    mView.changeCollectSuccess(request.spu_no)
                }
            }
        }
        MainModel.getInstance().changeCollect(request, subscriber)
        addSubscriber(subscriber)
    }
}
