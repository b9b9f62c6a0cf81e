/*
 * Pairs a spu_no with a collect_status, both strings, with no defaults or checks.
 */
package com.renrotia.shop.request

data class ChangeCollectRequest(
    val spu_no: String,
    val collect_status: String
)
