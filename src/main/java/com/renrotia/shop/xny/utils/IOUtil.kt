package com.renrotia.shop.xny.utils

import java.io.Closeable
import java.io.IOException

object IOUtil {
    /**
     * Closes quietly: a null stream is skipped and an IOException is swallowed.
     */
    fun closeStream(c: Closeable?) {
        try {
            c?.close()
        } catch (e: IOException) {
        }
    }
}
