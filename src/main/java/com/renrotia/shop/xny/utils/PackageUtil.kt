/*
 * Reads the app's own package name, version data and manifest meta-data through the application
 * instance's package manager, looking the package up again on each call.
 */
package com.renrotia.shop.xny.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.renrotia.shop.app.AppApplication

class PackageUtil {
    companion object {
        /**
         * 获取包名
         */
        val packageName: String
            /**
             * Renames the JVM getter so it does not clash with the explicit getPackageName
             * function; the versionName getter is renamed for the same reason.
             */
            @JvmName("packageNameValue")
            get() = AppApplication.mInstance.baseContext.packageName

        fun getPackageName(): String = packageName

        /**
         * 获取版本号
         */
        val versionCode: Int
            /**
             * Looking up the app's own package is declared to throw NameNotFoundException, which
             * Java callers must handle.
             */
            @Throws(PackageManager.NameNotFoundException::class)
            get() = AppApplication.mInstance.applicationContext.packageManager.getPackageInfo(packageName, 0).versionCode

        /**
         * 获取版本名
         */
        val versionName: String
            @JvmName("versionNameValue")
            get() = AppApplication.mInstance.applicationContext.packageManager.getPackageInfo(packageName, 0).versionName

        fun getVersionName(): String = versionName

        /**
         * Returns an empty string when the package lookup fails, when there is no meta-data
         * bundle, or when the key is absent or not a string.
         */
        fun getConfigString(key: String): String {
            var pkgInfo: ApplicationInfo? = null
            var srcString = ""
            try {
                pkgInfo = AppApplication.mInstance.baseContext.packageManager.getApplicationInfo(AppApplication.mInstance.baseContext.packageName, PackageManager.GET_META_DATA)
                srcString = pkgInfo!!.metaData?.getString(key) ?: ""

            } catch (e: PackageManager.NameNotFoundException) {
            }

            return srcString
        }

        /**
         * Falls back to false when the package lookup fails or when the key is absent.
         */
        fun getConfigBoolean(key: String): Boolean {
            var pkgInfo: ApplicationInfo? = null
            var result = false
            try {
                pkgInfo = AppApplication.mInstance.baseContext.packageManager.getApplicationInfo(AppApplication.mInstance.baseContext.packageName, PackageManager.GET_META_DATA)
                result = pkgInfo!!.metaData.getBoolean(key)
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return result
        }

    }
}
