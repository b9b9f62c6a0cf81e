/*
 * Tells whether the app already holds the given runtime permission; it only checks and never asks
 * for it.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
