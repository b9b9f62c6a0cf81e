/*
 * Extends IView with members for a CheckUpdateBean result, a loading toggle and a nullable
 * notification type string.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.interfaces.IView

/**
 * 关于应用
 */
interface AboutAppView :IView{
    fun checkUpdateSuccess(data:CheckUpdateBean)
    fun showOrDisLoading(isShowLoading:Boolean)
    fun setNotificationEnale(type:String?)
}
