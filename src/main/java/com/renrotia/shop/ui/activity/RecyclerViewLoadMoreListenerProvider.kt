/*
 * Creates a load-more listener that calls the GoodsDetailsActivity's relatedSpuList every time the
 * list asks for more items.
 */
package com.renrotia.shop.ui.activity

import com.renrotia.shop.listener.RecyclerViewLoadMoreListener

internal class RecyclerViewLoadMoreListenerProvider(private val activity: GoodsDetailsActivity) : Function0<RecyclerViewLoadMoreListener> {
    override fun invoke(): RecyclerViewLoadMoreListener =
        object : RecyclerViewLoadMoreListener() {
            override fun onLoadMore() {
                activity.relatedSpuList()
            }
        }
}
