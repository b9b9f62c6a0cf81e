/*
 * Extends IView with one member taking a CancellationWritingBean and one no-argument success
 * method.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.CancellationWritingBean

interface WriteOffView : IView{
    fun cancellationWritingSuccess(data: CancellationWritingBean)
    fun  cancellationSuccess()
}
