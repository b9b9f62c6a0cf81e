/*
 * Four required fields with no defaults; next_special is an Int, the others strings.
 */
package com.renrotia.shop.request

data class GetGoodsDetailsRequest(
    val bundle_attr_value: String,
    val source_scene: String,
    val next_special: Int,
    val size: String
)
