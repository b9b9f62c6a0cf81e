/*
 * Extends IView with two callbacks; the list arrives wrapped in BaseListBean, while
 * changeCollectSuccess passes a spuNo string instead of a bean.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.GetCollectListBean

interface MyCollectView : IView {
    fun getCollectListSuccess(data: BaseListBean<GetCollectListBean>)

    fun changeCollectSuccess(spuNo: String)
}
