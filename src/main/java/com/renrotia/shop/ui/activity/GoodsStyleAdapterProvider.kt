/*
 * Each invoke builds a new GoodsStyleAdapter around an empty ArrayList.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.GoodsStyleAdapter

internal object GoodsStyleAdapterProvider : Function0<GoodsStyleAdapter> {
    override fun invoke(): GoodsStyleAdapter = GoodsStyleAdapter(ArrayList())
}
