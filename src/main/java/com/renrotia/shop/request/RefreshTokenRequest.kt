package com.renrotia.shop.request

// 获取刷新 token 实体类
data class RefreshTokenRequest(val refresh_token: String)
