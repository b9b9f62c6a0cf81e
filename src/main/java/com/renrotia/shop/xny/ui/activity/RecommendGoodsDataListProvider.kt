/*
 * A stateless supplier that returns a new, empty ArrayList of RecommendedBean each time it is
 * invoked.
 */
package com.renrotia.shop.xny.ui.activity

import com.renrotia.shop.xny.bean.RecommendedBean

internal object RecommendGoodsDataListProvider : () -> ArrayList<RecommendedBean> {
    override fun invoke(): ArrayList<RecommendedBean> {
        return ArrayList<RecommendedBean>()
    }
}
