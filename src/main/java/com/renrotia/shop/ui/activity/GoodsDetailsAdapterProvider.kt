/*
 * Each invoke builds a new GoodsDetailsAdapter around its own empty ArrayList.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.GoodsDetailsAdapter

internal object GoodsDetailsAdapterProvider : Function0<GoodsDetailsAdapter> {
    override fun invoke(): GoodsDetailsAdapter =
        GoodsDetailsAdapter(ArrayList())
}
