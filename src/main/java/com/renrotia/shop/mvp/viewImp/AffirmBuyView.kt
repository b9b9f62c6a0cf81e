/*
 * Extends IView with three callbacks, each handing the implementer one result object; none returns
 * a value, so results flow only into the implementer.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.GetConfirmInfoBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.interfaces.IView

/**
 * Success callbacks; every payload is declared non-null.
 */
interface AffirmBuyView : IView {
    fun getConfirmInfoSuccess(data: GetConfirmInfoBean)

    fun applyForAuthSuccess(data: ApplyForAuthBean)

    fun isHaveAuthSuccess(data: IsHaveAuthBean)
}
