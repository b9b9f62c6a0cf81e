package com.renrotia.shop.request

// 搜索商品参数
data class SearchGoodsRequest(
    val key_words: String, // 关键词
    val sort: Int,  // 排序
    val search_cond: String,    // 搜索场景
    val page: Int,  // 页面
    val page_size: Int = 10,    // 条数
)
