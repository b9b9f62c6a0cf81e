package com.renrotia.shop.request

// 登录参数
data class LoginRequest(
    val method: String, // 登录方式
    val account: String,    // 账号
    val msg_code: String = "",  // 验证码，默认为空
)
