/*
 * Loads the accounts tied to a mobile number and switches the current user, forwarding results to
 * AccountView. Each method creates an RxSubscriber, passes it to LoginReq, then registers it with
 * addSubscriber.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.AccountBean
import com.renrotia.shop.xny.bean.GetUserListBean
import com.renrotia.shop.xny.bean.UserBean
import com.renrotia.shop.xny.req.LoginReq
import com.renrotia.shop.xny.viewImp.AccountView

class AccountListPresenter(activity: Activity?, view: AccountView) : BasePresenter<AccountView>(view, activity) {

    fun getAccountList(mobile: String) {
        val subscriber = object : RxSubscriber<GetUserListBean?>() {
            override fun _onSucess(data: GetUserListBean?) {
                // A null response or a null user_list both become an empty ArrayList, so the view
                // always receives a non-null list.
                val user = data?.user_list ?: ArrayList<AccountBean>()
                mView.getAccountSuccess(user)
            }
        }
        LoginReq.getInstance().getAccountList(mobile, subscriber)
        addSubscriber(subscriber)
    }

    fun changeUser(userId: String) {
        val subscriber = object : RxSubscriber<UserBean?>() {
            override fun _onSucess(data: UserBean?) {
                val user = data ?: UserBean()
                mView.changeUserSuccess(user)
                // changeUser never shows the loading indicator itself, but both outcomes hide it:
                // success after changeUserSuccess, and failure after the base error handling.
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        LoginReq.getInstance().changeUser(userId, subscriber)
        addSubscriber(subscriber)
    }
}
