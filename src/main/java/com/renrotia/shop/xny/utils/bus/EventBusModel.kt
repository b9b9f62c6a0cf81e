/*
 * Carries an action string and an optional payload through BusUtil.post to subscribers.
 */
package com.renrotia.shop.xny.utils.bus

import java.io.Serializable

data class EventBusModel(
    val eventBusAction: String,
    val eventBusObject: Any? = null
) : Serializable
