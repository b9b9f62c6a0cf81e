/*
 * Extends IView with one callback that receives a GetLastSaleAttrBean result.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.interfaces.IView

interface SelectGoodsSizeView : IView {
    fun getLastSaleAttrSuccess(data: GetLastSaleAttrBean)
}
