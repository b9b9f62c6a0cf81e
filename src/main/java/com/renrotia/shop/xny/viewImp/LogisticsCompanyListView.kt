/*
 * Extends IView with members that take a paged LogisticsCompanyBean list with a status code,
 * signal that no more data exists and refresh the layout by status.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsCompanyBean

interface LogisticsCompanyListView : IView {
    fun showCompanyList(data: ListPageBean<LogisticsCompanyBean>, status: Int)

    fun loadNorMoreData()

    fun refreshOrDisLayout(status: Int)
}
