package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.MergeGoodsSizeAdapter

/**
 * Each call builds a new adapter over its own empty list.
 */
internal object MergeGoodsSizeAdapterProvider : Function0<MergeGoodsSizeAdapter> {
    override fun invoke(): MergeGoodsSizeAdapter =
        MergeGoodsSizeAdapter(ArrayList())
}
