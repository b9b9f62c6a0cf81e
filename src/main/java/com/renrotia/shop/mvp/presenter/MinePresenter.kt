/*
 * Loads the user's basic info through MainModel and passes a non-null result to MineView.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.MineView
import com.renrotia.shop.utils.rx.RxSubscriber

class MinePresenter(view: MineView) : BasePresenter<MineView>(view) {

    /**
     * 获取用户基本信息
     */
    fun getUserInfo() {
        val subscriber = object : RxSubscriber<GetUserInfoBean>() {
            override fun _onSucess(data: GetUserInfoBean?) {
                // A successful call with a null body never reaches getUserInfoSuccess, and errors
                // are left to RxSubscriber's default handling.
                data?.run {
                    mView.getUserInfoSuccess(this)
                }
            }
        }
        MainModel.getInstance().getUserInfo(subscriber)
        addSubscriber(subscriber)
    }

}
