package com.renrotia.shop.request

// 获取上次的销售属性参数
data class GetLastSaleAttrRequest(
    val sale_attr_id: String,
    val sku_no_prefix: String,
    val source_scene: String, // 来源场景
    val sale_attr_value: String,
)
