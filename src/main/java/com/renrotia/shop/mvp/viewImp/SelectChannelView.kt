package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.interfaces.IView

interface SelectChannelView : IView {
    /**
     * Channel data is nullable; check for null before reading its fields.
     */
    fun getChannelSuccess(data: GetChannelBean?)
}
