/*
 * Carries one required spu_no string, the same shape as AddFootPrintRequest but a distinct type.
 */
package com.renrotia.shop.request

data class CheckCollectRequest(val spu_no: String)
