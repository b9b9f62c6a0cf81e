package com.renrotia.shop.request

// 发送短信请求
data class SendSmsRequest(
    val send_type: String, // 发送方式
    val phone: String, // 手机号
)
