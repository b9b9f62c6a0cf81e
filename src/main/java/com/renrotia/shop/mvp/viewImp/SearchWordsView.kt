package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.interfaces.IView

interface SearchWordsView : IView {
    fun getHotWordSuccess(data: GetHotWordBean?)

    /**
     * Suggestions are nullable and arrive through their own callback, apart from hot words.
     */
    fun suggestSuccess(data: SuggestBean?)
}
