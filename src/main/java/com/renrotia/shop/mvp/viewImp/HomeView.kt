package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.interfaces.IView

/**
 * Both payloads are nullable, so a success call may carry no data.
 */
interface HomeView : IView {
    fun getCateListSuccess(data: GetCateListBean?)

    fun getHotWordSuccess(data: GetHotWordBean?)
}
