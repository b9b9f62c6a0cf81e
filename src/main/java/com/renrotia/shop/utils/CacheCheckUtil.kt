/*
 * Measures and empties the two cache directories. Sizes are summed recursively over both
 * directories and turned into one short string, while clearing deletes each directory's children
 * but keeps the directories themselves.
 */
package com.renrotia.shop.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app caches (cacheDir and externalCacheDir, where Glide keeps its disk
 * cache).
 */
object CacheCheckUtil {

    fun getCacheSize(context: Context): String {
        val size = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        val kb = size / 1024.0
        // Example: 3,145,728 bytes is 3072 kb, which falls in the second branch and prints 3.0MB.
        return when {
            kb < 1024 -> String.format(Locale.US, "%.1fkb", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.1fMB", kb / 1024)
            else -> String.format(Locale.US, "%.1fGB", kb / 1024 / 1024)
        }
    }

    fun clearCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // A directory whose listing returns null counts as 0 bytes.
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
