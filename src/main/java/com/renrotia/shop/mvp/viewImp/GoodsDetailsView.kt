/*
 * Extends IView with seven callbacks: four pass a result bean, changeCollectSuccess and
 * addFootPrintSuccess pass nothing, and requestError receives failures as a plain string.
 */
package com.renrotia.shop.mvp.viewImp

import com.renrotia.shop.bean.CheckCollectBean
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.bean.SpuRankingSortBean
import com.renrotia.shop.interfaces.IView

interface GoodsDetailsView : IView {
    fun getGoodsDetailsSuccess(data: GetGoodsDetailsBean)

    fun relatedSpuListSuccess(data: RelatedSpuListBean)

    fun spuRankingSortSuccess(data: SpuRankingSortBean)

    /**
     * Takes no argument, so the implementer must track for itself which collect change succeeded.
     */
    fun changeCollectSuccess()

    fun checkCollectSuccess(data: CheckCollectBean)

    fun addFootPrintSuccess()

    fun requestError(error: String)
}
