/*
 * Each invoke returns a new, empty, mutable list of strings.
 */
package com.renrotia.shop.ui.activity

internal object GoodsDetailsPicListProvider : Function0<ArrayList<String>> {
    override fun invoke(): ArrayList<String> = ArrayList()
}
