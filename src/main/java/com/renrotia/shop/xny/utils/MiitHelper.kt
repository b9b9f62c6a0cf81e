package com.renrotia.shop.xny.utils

import android.content.Context

/**
 * 设备标识(OAID)获取
 * The device-id SDK is not part of this build, so no id is read and the callback gets "".
 */
class MiitHelper(private val mCallback: AppIdsUpdater) {

    fun getDeviceIds(context: Context) {
        mCallback.OnIdsAvalid("")
    }

    interface AppIdsUpdater {
        fun OnIdsAvalid(ids: String)
    }
}
