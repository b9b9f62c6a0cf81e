/*
 * Extends IView with login callbacks: sendSmsSuccess carries nothing, two others carry result
 * beans, and requestError receives failures as a string.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.interfaces.IView

interface LoginView : IView {
    
    fun sendSmsSuccess()
    
    fun getLastLoginTypeSuccess(data: GetLastLoginTypeBean)

    fun loginSuccess(data: UserDataBean)
    
    fun requestError(error:String)
}
