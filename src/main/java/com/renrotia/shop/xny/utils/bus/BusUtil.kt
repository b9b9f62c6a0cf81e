/*
 * Wraps the default EventBus so that duplicate registration, unregistering an unknown subscriber,
 * and posting null are all skipped. Every event posted is an EventBusModel.
 */
package com.renrotia.shop.xny.utils.bus

import org.greenrobot.eventbus.EventBus

object BusUtil {

    private const val TAG = "BusUtil"

    fun register(any: Any) {
        if (!EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().register(any)
        }
    }

    // 取消EventBus注册
    fun unregister(any: Any) {
        if (EventBus.getDefault().isRegistered(any)) {
            EventBus.getDefault().unregister(any)
        }
    }

    // 发送消息
    fun post(model: EventBusModel?) {
        if (model == null) return
        EventBus.getDefault().post(model)
    }


}
