/*
 * Single-method callback interface that passes one Boolean status to its implementer.
 */
package com.renrotia.shop.xny.listener

interface OnCheckBoxListener {

    fun onCheckBoxStatus(status: Boolean)
}
