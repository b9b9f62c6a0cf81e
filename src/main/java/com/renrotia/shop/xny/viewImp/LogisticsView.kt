/*
 * Extends IView with members for a paged RecommendedBean list with a status code, a no-more-data
 * signal and a layout refresh by status. A further member receives a LogisticsInfoBean.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsInfoBean
import com.renrotia.shop.xny.bean.RecommendedBean

/**
 * Des : 推荐
 */
interface LogisticsView : IView {
    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)

    fun loadNorMoreData()

    fun refreshOrDisLayout(status: Int)
    fun showOrderLogistics(data: LogisticsInfoBean)
}
