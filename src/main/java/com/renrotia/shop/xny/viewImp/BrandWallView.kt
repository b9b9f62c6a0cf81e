/*
 * Extends IView with one member that receives a BrandWallNavBean.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.BrandWallNavBean

interface BrandWallView : IView {
    fun getBrandWallColumnSuccess(data:BrandWallNavBean)
}
