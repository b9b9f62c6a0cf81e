/*
 * Extends IView with two callbacks, receiving a GetHotWordBean and a SuggestBean respectively.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.interfaces.IView

interface SearchWordsView : IView {
    fun getHotWordSuccess(data: GetHotWordBean)

    fun suggestSuccess(data: SuggestBean)
}
