/*
 * Extends IView with members taking a list of AccountBean, a loading flag and a UserBean;
 * implementers must provide all three.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.AccountBean
import com.renrotia.shop.xny.bean.UserBean

interface AccountView : IView {
    fun getAccountSuccess(data: List<AccountBean>)
    fun showOrDisLoading(isShowLoading: Boolean)
    fun changeUserSuccess(userBean: UserBean)
}
