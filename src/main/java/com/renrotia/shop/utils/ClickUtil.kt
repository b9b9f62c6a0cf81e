package com.renrotia.shop.utils

object ClickUtil {

    private var lastClickTime = 0L

    /**
     * True when called again within intervalMs of the last accepted call.
     */
    fun isFastDoubleClick(intervalMs: Long): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < intervalMs) {
            return true
        }
        lastClickTime = now
        return false
    }
}
