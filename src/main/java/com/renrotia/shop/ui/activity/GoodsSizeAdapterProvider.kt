/*
 * Each invoke builds a new GoodsSizeAdapter around an empty ArrayList.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.ui.adapter.GoodsSizeAdapter

internal object GoodsSizeAdapterProvider : Function0<GoodsSizeAdapter> {
    override fun invoke(): GoodsSizeAdapter = GoodsSizeAdapter(ArrayList())
}
