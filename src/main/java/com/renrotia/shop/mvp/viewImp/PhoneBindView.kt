package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.interfaces.IView

interface PhoneBindView : IView {
    
    /**
     * Bind result may be null; failures come separately through requestError.
     */
    fun bindPhoneSuccess(data: UserDataBean?)

    fun sendSmsSuccess()
    
    fun requestError(error:String)
}
