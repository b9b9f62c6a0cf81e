/*
 * Extends IView with members for a goods detail screen: a layout refresh, a loading toggle, and
 * methods receiving the detail, active and comment beans. Further members take add-to-cart keys,
 * collect and remind actions as Int codes, and a footprint result.
 */
package com.renrotia.shop.xny.viewImp

import com.renrotia.shop.interfaces.IView
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailCommentBean

interface GoodsDetailView : IView {
    fun refreshOrDissLayout()

    fun showOrDisLoading(isShow: Boolean)

    fun showGoodsDetailBean(data:GoodsDetailBean)

    fun showActiveData(data: GoodsDetailActiveBean)

    /**
     * The only nullable data parameter here, so implementers must handle a missing
     * GoodsDetailActiveBean.
     */
    fun showStagingata(data: GoodsDetailActiveBean?)

    fun showCommentData(data: GoodsDetailCommentBean)

    fun addCarSuccess(spec_key: String, skuId: String)

    fun collectSuccess(action:Int)

    fun remindSuccess(action: Int)
    fun addFootPrintSuccess()
}
