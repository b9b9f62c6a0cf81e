/*
 * Extends IView with two callbacks; getHotWordSuccess shares its exact signature with MainView and
 * SearchWordsView.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.interfaces.IView

interface HomeView : IView {
    fun getCateListSuccess(data: GetCateListBean)

    fun getHotWordSuccess(data: GetHotWordBean)
}
