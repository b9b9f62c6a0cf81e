package com.renrotia.shop.xny.utils

import android.util.Log
import com.renrotia.shop.utils.Config

object EvtLog {
    fun d(tag: String, msg: String) {
        // Logged only under the same Config flags as LogUtil.
        if (Config.DEVELOPER_MODE && Config.DEBUG) {
            Log.d(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (Config.DEVELOPER_MODE && Config.DEBUG) {
            Log.e(tag, msg)
        }
    }
}
