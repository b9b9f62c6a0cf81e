package com.renrotia.shop.request

/**
 * 猜你想搜请求体
 */
data class SuggestRequest(
        val key_word: String,
)
