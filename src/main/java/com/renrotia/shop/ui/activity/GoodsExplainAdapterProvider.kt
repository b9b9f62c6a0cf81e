/*
 * Each invoke builds a new GoodsExplainAdapter starting from an empty ArrayList.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.GoodsExplainAdapter

internal object GoodsExplainAdapterProvider : Function0<GoodsExplainAdapter> {
    override fun invoke(): GoodsExplainAdapter = GoodsExplainAdapter(ArrayList())
}
