/*
 * Extends IView with a loading toggle and two no-argument success methods.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView

interface FillLogisticsInfoView : IView {
    /**
     * 显示或者隐藏加载
     */
    fun showOrDisLoading(isShow: Boolean)
    fun applayCameraSuccess()
    fun submitSuccess()
}
