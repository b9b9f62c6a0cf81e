/*
 * Extends IView with three callbacks: a UserDataBean on binding, nothing on SMS, and a message
 * string on error.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.interfaces.IView

interface PhoneBindView : IView {
    
    fun bindPhoneSuccess(data: UserDataBean)

    fun sendSmsSuccess()
    
    fun requestError(error:String)
}
