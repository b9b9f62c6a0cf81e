/*
 * Adds a fixed set of client headers to every outgoing request, then passes the rebuilt request
 * down the OkHttp chain. Header values are computed on each request rather than cached here, so
 * UserUtil.getUserToken is asked again for every call.
 */
package com.renrotia.shop.http

import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.utils.AppUtils
import com.renrotia.shop.utils.DeviceUtils
import com.renrotia.shop.utils.UserUtil
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a header the request already carries is kept
        // and sent twice.
        val newChain = chain.request().newBuilder()
            .addHeader("x-version",AppUtils.getVerName(AppApplication.mInstance))
            .addHeader("x-os","android")
            .addHeader("x-device-id",AppUtils.getDeviceId(AppApplication.mInstance))
            .addHeader("x-device-model",DeviceUtils.getPhoneModel(AppApplication.mInstance))
            .addHeader("x-device-token","")
            .addHeader("x-channel","")
            .addHeader("x-mac","")
            .addHeader("x-api-parameter", UserConstants.apiParameter)
            .addHeader("x-channel-firm","fairshow")
            .addHeader("x-access-token", UserUtil.getUserToken())
            .build()
        return chain.proceed(newChain)
    }
}
