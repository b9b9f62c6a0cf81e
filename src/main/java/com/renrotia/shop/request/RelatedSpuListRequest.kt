package com.renrotia.shop.request

// 关联商品列表参数
data class RelatedSpuListRequest(
    val next_special: Int,
    val source_scene: String, // 来源场景
    val page: Int,// 页面
    val page_size: Int = 10,// 条数
)
