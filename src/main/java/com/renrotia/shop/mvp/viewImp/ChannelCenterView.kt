/*
 * Extends IView with three one-argument callbacks, two matching AffirmBuyView's signatures
 * exactly, so a class implementing both writes each once.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.interfaces.IView

interface ChannelCenterView : IView {
    fun orderCenterSuccess(data: OrderCenterBean)

    fun isHaveAuthSuccess(data: IsHaveAuthBean)

    fun applyForAuthSuccess(data: ApplyForAuthBean)
}
