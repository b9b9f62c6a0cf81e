package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.interfaces.IView

interface SearchResultView : IView {
    /**
     * The result may be null even when reported as a success.
     */
    fun searchGoodsSuccess(data: SearchGoodsBean?)
}
