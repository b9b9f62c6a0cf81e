/*
 * Extends IView with a loading toggle, a member receiving a UserAddressBean list, and a layout
 * refresh by status.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.UserAddressBean

interface MyAddressView :IView {
    fun showOrDisLoading(isShow:Boolean)
    fun showDefaaultAddress(data:List<UserAddressBean>)
    /**
     * data is nullable, so implementers must handle a missing address.
     */
    fun alterSuccess(data: UserAddressBean?)
    fun refreshOrDisLayout(status: Int)
    fun deleteAddressSuccess()
}
