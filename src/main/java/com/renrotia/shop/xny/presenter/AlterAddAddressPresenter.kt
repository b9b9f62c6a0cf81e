/*
 * Edits or adds a user address and loads address info by id, reporting to AlterAddAddressView. All
 * three methods follow the same order: show loading, build an RxSubscriber, start the HomeReq
 * call, then register the subscriber with addSubscriber. Every success and error path hides the
 * loading again, so each request pairs one show with one hide.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.ProvinceBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.req.HomeReq
import com.renrotia.shop.xny.viewImp.AlterAddAddressView

/**
 * 修改地址的页面
 */
class AlterAddAddressPresenter(activity: Activity?, view: AlterAddAddressView) : BasePresenter<AlterAddAddressView>(view, activity) {

    /**
     * Takes the same fields as addUserAddress plus the address id. isDefault is passed through
     * unchanged as an Int.
     */
    fun alterUserAddress(id: Int, name: String, province: String, city: String, county: String, address: String, tel: String, isDefault: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean?>() {
            override fun _onSucess(data: UserAddressBean?) {
                mView.showOrDisLoading(false)
                // A null response is replaced by a fresh UserAddressBean, so the view never
                // receives null.
                mView.alterAddressSuccess(data ?: UserAddressBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().alterUserAddress(id, name, province, city, county, address, tel, isDefault, subscriber)
        addSubscriber(subscriber)
    }

    fun addUserAddress(name: String, province: String, city: String, county: String, address: String, tel: String, isDefault: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean?>() {
            override fun _onSucess(data: UserAddressBean?) {
                mView.showOrDisLoading(false)
                // Adding and editing both report through alterAddressSuccess, so the view cannot
                // tell them apart by callback.
                mView.alterAddressSuccess(data ?: UserAddressBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().addUserAddress(name, province, city, county, address, tel, isDefault, subscriber)
        addSubscriber(subscriber)
    }

    fun getAddressInfo(id: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<ProvinceBean>?>() {
            override fun _onSucess(data: List<ProvinceBean>?) {
                mView.showOrDisLoading(false)
                // A null province list is turned into an empty list.
                mView.showAddressInfo(data ?: ArrayList())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getAddressInfo(id, subscriber)
        addSubscriber(subscriber)
    }
}
