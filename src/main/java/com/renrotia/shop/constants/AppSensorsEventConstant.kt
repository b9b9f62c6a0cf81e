/*
 * Gathers string constants in a companion object: page identifiers such as home_main or
 * fs_order_detail, and property keys such as page_type, item_id or order_no. Each value is exactly
 * the constant's name in lowercase, so the identifier shows the string that is produced.
 */
package com.renrotia.shop.constants

class AppSensorsEventConstant {
    companion object {
        const val HOME_MAIN = "home_main"

        const val USER_CENTER = "user_center"

        const val ORDER_CENTER = "order_center"

        const val SEARCH_LIST = "search_list"

        const val COLLECTION_LIST = "collection_list"

        const val HISTORY_LIST = "history_list"

        const val LOGIN = "login"

        const val VERIFICATION_CODE = "verification_code"

        const val PAGE_TYPE = "page_type"

        const val REFERRER_PAGE_TYPE = "referrer_page_type"

        const val BRAND_LIST = "brand_list"

        /**
         * Values in the FS_ group keep the fs_ prefix, so fs_goods_detail stays distinct from
         * GOODS_DETAIL's goods_detail.
         */
        const val FS_ADD_ADDRESS = "fs_add_address"

        const val FS_ADDRESS_LIST = "fs_address_list"

        const val FS_SUBMIT_ORDER = "fs_submit_order"

        const val FS_ORDER_LIST = "fs_order_list"

        const val FS_ORDER_DETAIL = "fs_order_detail"

        const val FS_GOODS_DETAIL = "fs_goods_detail"

        const val FS_REFUND_DETAIL = "fs_refund_detail"

        const val CUSTOMER_SERVICE = "customer_service"

        const val SET_UP = "set_up"

        const val PHONE_NO = "phone_no"

        const val ACCOUNT_SECURITY = "account_security"

        const val SEARCH_WORD = "search_word"

        const val GOODS_DETAIL = "goods_detail"

        /**
         * From here the names are lowercase, but each value still equals its identifier.
         */
        const val item_id = "item_id"

        const val item_type = "item_type"

        const val sell_type = "sell_type"

        const val product_id = "product_id"

        const val word = "word"

        const val spu_no = "spu_no"

        const val GOODS_CHANEL = "goods_chanel"

        const val sell_label = "sell_label"

        const val is_return = "is_return"

        const val page_attr = "page_attr"

        const val sell_from = "sell_from"

        const val order_no = "order_no"
    }
}
