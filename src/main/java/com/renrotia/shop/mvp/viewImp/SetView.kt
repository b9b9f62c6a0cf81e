/*
 * Extends IView with one callback, logoutSuccess, which takes no argument.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.interfaces.IView

interface SetView : IView {
    fun logoutSuccess()
}
