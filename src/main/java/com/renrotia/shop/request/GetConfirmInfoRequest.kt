/*
 * Bundles three required strings, sku_no, stock_id and source_scene, with no defaults.
 */
package com.renrotia.shop.request

data class GetConfirmInfoRequest(
    val sku_no: String,
    val stock_id: String,
    val source_scene: String
)
