/*
 * Each invoke builds a new GoodsParameterAdapter starting from an empty ArrayList.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.GoodsParameterAdapter

internal object GoodsParameterAdapterProvider : Function0<GoodsParameterAdapter> {
    override fun invoke(): GoodsParameterAdapter = GoodsParameterAdapter(ArrayList())
}
