/*
 * Paging request; page_size defaults to 10, so GetChannelRequest(sku, scene, 1) gets page_size 10.
 */
package com.renrotia.shop.request

data class GetChannelRequest(
    val sku_no: String,
    val source_scene: String,
    val page: Int,
    val page_size: Int = 10
)
