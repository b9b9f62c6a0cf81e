package com.renrotia.shop.request

// 绑定一键登录手机号码参数
data class OneClickBindPhoneRequest(
    val method: String, // 方式
    val login_token: String,    // 一键登录token
    val account: String,    // 账号
)
