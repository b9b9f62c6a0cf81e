package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.interfaces.IView

interface SelectGoodsSizeView : IView {
    /**
     * Nullable payload; a success call may carry no sale attribute data.
     */
    fun getLastSaleAttrSuccess(data: GetLastSaleAttrBean?)
}
