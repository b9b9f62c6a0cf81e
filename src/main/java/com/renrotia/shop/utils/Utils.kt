/*
 * Answers whether given apps are installed by checking the package list the package manager
 * returns, plus one distribution-channel test. For WeChat, the SDK's own check is asked first, and
 * the package list is scanned only when the SDK reports WeChat missing.
 */
package com.renrotia.shop.utils

import android.content.Context
import android.text.TextUtils

import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 功能：获取信息
 */
object Utils {
    const val WX_PACKAGE_NAME = "com.tencent.mm"
    const val TAO_BAO_PACKAGE_NAME = "com.taobao.taobao"

    /**
     * 判断指定包名的应用是否已安装到当前手机上面
     * @return false 未安装 true 已安装
     */
    fun isAppExist(context: Context, packageName: String): Boolean {
        // An empty name returns false without querying the package manager. Names are matched
        // ignoring case.
        if (!TextUtils.isEmpty(packageName)) {
            val pckMan = context.packageManager
            // Any package the manager does not list to this app counts as not installed.
            val packageInfo = pckMan.getInstalledPackages(0)
            for (i in packageInfo) {
                val pName = i.packageName
                if (packageName.equals(pName, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断是否安装微信
     */
    fun isWeChatAppInstalled(context: Context): Boolean {
        // The SDK check uses the app id read from config under "WX_APP_ID".
        val iwxapi = WXAPIFactory.createWXAPI(context, AppUtils.getConfigString("WX_APP_ID"))
        if (iwxapi.isWXAppInstalled) {
            return true
        } else {
            val pckMan = context.packageManager
            val packageInfo = pckMan.getInstalledPackages(0)
            for (i in packageInfo.indices) {
                val pName = packageInfo[i].packageName
                if (pName.equals(WX_PACKAGE_NAME, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only these two exact strings match, and unlike the package checks, the comparison is
     * case-sensitive.
     */
    fun isNeedAccredit(channel: String): Boolean = channel == "fairshow" || channel == "fair_show"
}
