package com.renrotia.shop.utils

import android.content.Context
import android.content.pm.PackageManager
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.constants.UserConstants
import java.util.UUID

object AppUtils {

    /**
     * Reads a manifest meta-data entry, as PackageUtil.getConfigString does; "" when absent.
     */
    fun getConfigString(key: String): String {
        val context = AppApplication.mInstance
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.getString(key) ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    fun getVerName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * A random id made on first use and kept in UserConstants.uuid (not cleared on logout).
     */
    fun getDeviceId(context: Context): String {
        if (UserConstants.uuid.isEmpty()) {
            UserConstants.uuid = UUID.randomUUID().toString()
        }
        return UserConstants.uuid
    }
}
