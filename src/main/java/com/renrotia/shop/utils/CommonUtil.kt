/*
 * Small helpers for screen metrics and text: the status bar height read from the platform's dimen
 * resource, dp conversion handed to DensityUtil, the screen width as a float, and UTF-8 URL
 * encoding.
 */
package com.renrotia.shop.utils

import android.content.Context
import com.renrotia.shop.xny.utils.DensityUtil
import java.net.URLEncoder

object CommonUtil {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun dip2px(dpValue: Float): Int = DensityUtil.dip2px(dpValue)

    fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

    fun encodeUtf8(s: String): String = URLEncoder.encode(s, "UTF-8")
}
