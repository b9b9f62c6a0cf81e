/*
 * Holds one required spu_no string; as a data class it compares by value.
 */
package com.renrotia.shop.request

data class AddFootPrintRequest(val spu_no: String)
