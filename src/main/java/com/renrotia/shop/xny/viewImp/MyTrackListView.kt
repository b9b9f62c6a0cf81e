package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.DateBean
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.bean.TrackBean

interface MyTrackListView : IView{

    fun showOrDisLoading(isShow: Boolean)
    fun getTrackListSuccess(data: BaseListBean<TrackBean>)

    /**
     * Only the often-browsed list has a failure callback.
     */
    fun getOftenBrowseFail()
    fun deleteFootPrintSuccess()

    /**
     * data may be null, so implementations must handle a missing DateBean. date is the month
     * that was asked for, whichever month is shown when the answer comes.
     */
    fun showHaveTrackDate(date: String, data: DateBean)

    fun showOftenBrowse(data:OftenBrowseBean)
}
