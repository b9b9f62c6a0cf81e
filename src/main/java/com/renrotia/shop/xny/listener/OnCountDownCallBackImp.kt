package com.renrotia.shop.xny.listener

import com.renrotia.shop.xny.utils.CountDownUtil

/**
 * CountDownUtil callback with empty defaults, so callers override only what they need.
 */
open class OnCountDownCallBackImp : CountDownUtil.OnCountDownCallBack {

    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
    }

    override fun onFinish() {
    }
}
