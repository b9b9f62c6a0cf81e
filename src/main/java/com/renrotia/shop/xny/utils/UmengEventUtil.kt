/*
 * Sends a custom analytics event, with its parameter map, through MobclickAgent.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengEventUtil {


    fun eventParam(
        context: Context,
        eventId: String,
        param: Map<String, Any>
    ) {
        MobclickAgent.onEventObject(context, eventId, param)
    }


}
