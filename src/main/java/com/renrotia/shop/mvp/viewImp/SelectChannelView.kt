/*
 * Extends IView with one callback that receives a GetChannelBean result.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.interfaces.IView

interface SelectChannelView : IView {
    fun getChannelSuccess(data: GetChannelBean)
}
