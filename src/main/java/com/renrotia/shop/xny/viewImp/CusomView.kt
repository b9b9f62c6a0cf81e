/*
 * Extends IView with a single no-argument method, jump2Custom.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView

interface CusomView : IView {
    fun jump2Custom()
}
