/*
 * Holds helpers used across the app: a click debounce, checks for an installed package and for
 * airplane mode, masking of 11-character numbers, and a JSON string of user and device fields.
 * isFastClick keeps its timestamp in the object, so every caller shares one debounce window.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils
import com.google.gson.Gson
import com.reyun.tracking.sdk.Tracking
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.utils.DeviceUtils
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.bean.H5ActiveParamBean

object Utils {
    private const val MIN_CLICK_DELAY_TIME = 1000
    /**
     * This timestamp is shared by all callers and is never reset; it changes only through
     * isFastClick.
     */
    private var lastClickTime: Long = 0

    /**
     * @return
     * @Description 防止重复点击
     */
    val isFastClick: Boolean
        get() {
            var isFast = false
            val curClickTime = System.currentTimeMillis()
            // The timestamp is updated even when a click counts as fast. With clicks at 0, 800 and
            // 1500 ms, both later clicks are fast, because each gap (800 ms, then 700 ms) is
            // within 1000 ms.
            if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                isFast = true
            }
            lastClickTime = curClickTime
            return isFast
        }

    fun isWeChatAppInstalled(context: Context): Boolean {
        // The SDK check runs first. If it says no, the code falls back to scanning installed
        // packages for com.tencent.mm, ignoring case.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, PackageUtil.getConfigString("WX_APP_ID"))
        if (api.isWXAppInstalled) {
            return true
        }
        val packageManager: PackageManager = context.packageManager
        val packageInfoList: List<PackageInfo> = packageManager.getInstalledPackages(0)
        if (packageInfoList.isNotEmpty()) {
            for (index in 0 until packageInfoList.size) {
                val packageName: String = packageInfoList[index].packageName
                if (packageName.equals("com.tencent.mm", true)) {
                    return true
                }
            }
        }
        return false

    }

    /**
     * 判断飞行模式是否开启
     *
     * @param context
     * @return true:开启
     */
    fun isAirModeOn(context: Context): Boolean {
        val contentResolver = context.contentResolver
        // A missing setting defaults to 0, and only the value 1 counts as on.
        val airplaneMode =
            Settings.System.getInt(contentResolver, Settings.System.AIRPLANE_MODE_ON, 0)
        return airplaneMode == 1
    }

    fun mosaicNumber(number: String): String {
        if (!TextUtils.isEmpty(number)) {
            // Only exactly 11 characters are masked: the first 3 and last 4 stay, so "13812345678"
            // becomes "138****5678". Any other length comes back unchanged.
            if (number.length == 11)
                return number.substring(0, 3) + "****" + number.substring(7, number.length)
        }
        return number

    }

    fun getUserDataH5(): String {
        // The bean's arguments are positional, so their order must match the H5ActiveParamBean
        // constructor before Gson serializes it.
        return Gson().toJson(
            H5ActiveParamBean(
                UserUtil.getUserId(),
                DeviceUtils.getPhoneModel(AppApplication.mInstance),
                UMConfigure.sChannel,
                PackageUtil.getVersionName(),
                "Android",
                UserUtil.getUserToken(),
                "",
                Tracking.getDeviceId(),
                DeviceUtils.getAndroidVersion(AppApplication.mInstance),
                UserConstants.uuid,
                DeviceUtils.getMacAddress1(),
                DeviceUtils.getAndroidId(AppApplication.mInstance)
            ),
            H5ActiveParamBean::class.java
        )
    }
}
