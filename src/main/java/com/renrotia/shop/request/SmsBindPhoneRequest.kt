package com.renrotia.shop.request

// 验证码绑定手机号参数
data class SmsBindPhoneRequest(
    val method: String,  // 方式
    val msg_code: String,// 验证码
    val phone: String, // 手机号
    val account: String,// 账号
)
