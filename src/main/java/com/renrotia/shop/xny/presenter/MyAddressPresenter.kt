/*
 * Loads, changes and deletes the user's saved addresses for MyAddressView. The list load reports
 * back through refreshOrDisLayout with the caller's status. The two edit methods instead show a
 * loading state before the request and hide it in both the success and error callbacks. They share
 * no fields, so each call stands alone.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.viewImp.MyAddressView

class MyAddressPresenter(activity: Activity?, view: MyAddressView):BasePresenter<MyAddressView>(view, activity) {

    fun getUserAddress(status:Int){

        // The layout is reset on both paths before any data is shown, and a null list reaches the
        // view as an empty list.
        val subscriber = object : RxSubscriber<List<UserAddressBean>>(){

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }

            override fun _onSucess(data: List<UserAddressBean>?) {
                mView.refreshOrDisLayout(status)
                mView.showDefaaultAddress(data?: arrayListOf())
            }


        }

        // The first argument is always 0 here. Only the subscriber changes between calls.
        HomeReq.getInstance()
                .geUserAddress(0,subscriber)
        addSubscriber(subscriber)
    }

    //设置默认地址
    fun alterUserAddress(dataAddress:UserAddressBean?,isDefault: Int){
        // Loading is shown before the request is sent, and each callback turns it off, so it
        // always ends paired.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean>(){
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }

            override fun _onSucess(data: UserAddressBean?) {
                mView.showOrDisLoading(false)
                // The view receives the caller's dataAddress, not the returned bean, so it sees
                // the address it asked to change.
                mView.alterSuccess(dataAddress)
            }
        }

        HomeReq.getInstance()
                .alterUserAddress(dataAddress?.id?:0, isDefault,subscriber)
        addSubscriber(subscriber)
    }

    //删除地址
    fun deleteUserAddress(id:Int){
        // This follows the same loading pattern as alterUserAddress. On success the view only
        // learns that the deletion succeeded; the response list is ignored.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>(){
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }

            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                mView.deleteAddressSuccess()
            }
        }

        HomeReq.getInstance()
                .deleteUserAddress(id,subscriber)
        addSubscriber(subscriber)
    }

}
