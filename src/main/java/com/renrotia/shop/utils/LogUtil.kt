/*
 * Writes error-level logs only when both Config flags are set; otherwise calls do nothing.
 */
package com.renrotia.shop.utils

import android.util.Log

object LogUtil {
    fun loge(tag: String, content: String) {
        if (Config.DEVELOPER_MODE&&Config.DEBUG) {
            Log.e(tag, content)
        }
    }
}
