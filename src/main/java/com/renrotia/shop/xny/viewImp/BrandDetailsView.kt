/*
 * Extends IView with a loading toggle and a member receiving a BrandWallDetailBean.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.BrandWallDetailBean

interface BrandDetailsView :IView{
    fun showOrDisLoading(isShow:Boolean)
    fun getBrandWallDetailsSuccess(data:BrandWallDetailBean)
}
