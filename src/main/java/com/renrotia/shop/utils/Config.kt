package com.renrotia.shop.utils

/**
 * Log switches: LogUtil, EvtLog and the HTTP body log print only when both are true.
 */
object Config {
    const val DEVELOPER_MODE = false
    const val DEBUG = false
}
