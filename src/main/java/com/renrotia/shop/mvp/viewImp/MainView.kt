/*
 * Extends IView with four callbacks, each passing one bean; refreshTokenSuccess receives the same
 * UserDataBean type that LoginView.loginSuccess and PhoneBindView.bindPhoneSuccess deliver.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.interfaces.IView

interface MainView : IView {
    fun getHotWordSuccess(data: GetHotWordBean)

    fun refreshTokenSuccess(data: UserDataBean)

    //版本更新
    fun checkUpdateSuccess(data: CheckUpdateBean)

    //基础配置信息
    fun getBaseConfigSuccess(data: GetBaseConfigBean)
}
