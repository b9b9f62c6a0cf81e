/*
 * Each invoke returns a new empty list for GetGoodsDetailsBean.SpuBaseAttrsBean entries, so
 * callers never share one list.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.bean.GetGoodsDetailsBean

internal object GoodsParameterListProvider : Function0<ArrayList<GetGoodsDetailsBean.SpuBaseAttrsBean>> {
    override fun invoke(): ArrayList<GetGoodsDetailsBean.SpuBaseAttrsBean> = ArrayList()
}
