package com.renrotia.shop.xny.utils

import android.content.Context

object StatusBarUtil {
    /**
     * Reads the system status_bar_height dimension; 0 when the system does not define it.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
