package com.renrotia.shop.request

/**
 * tabPosition : tab位置
 * position : 下标，默认为 0
 */
data class MainNavigationBean(
    val tabPosition : Int,
    val position : Int = 0,
)
