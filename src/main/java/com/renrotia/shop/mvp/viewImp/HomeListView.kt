/*
 * Extends IView with two callbacks; getIndexRowSuccess receives rows wrapped in the generic
 * BaseListBean, while getCateDetailSuccess takes a plain bean.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.interfaces.IView

interface HomeListView : IView {
    fun getIndexRowSuccess(data: BaseListBean<GetIndexRowBean>)

    fun getCateDetailSuccess(data: GetCateDetailBean)
}
