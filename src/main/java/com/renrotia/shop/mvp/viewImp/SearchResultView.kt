/*
 * Extends IView with one callback that receives a SearchGoodsBean result.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.interfaces.IView

interface SearchResultView : IView {
    fun searchGoodsSuccess(data: SearchGoodsBean)
}
