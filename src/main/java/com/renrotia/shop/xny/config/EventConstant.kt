/*
 * Collects the names of tracked user events in a companion object. Most are page views whose
 * values start with "view" and clicks whose values start with "click", plus a few fields such as
 * the source page and the search word. Every member is a compile-time constant inlined at each
 * use, so only the string value reaches whoever reads the event. Most values use underscores, but
 * a few use hyphens and two keep mixed case, so each must be copied exactly.
 */
package com.renrotia.shop.xny.config

/**
 * @Description 常量
 */
class EventConstant {
    companion object {

        const val VIEW_SEARCH_PAGE="view_search_page"
        /**
         * Fields recording where a view came from: the source page, a second source page, a second
         * "like" source, the entry index, and the search word used.
         */
        const val FROM_PAGE="from_page"
        const val FROM_PAGE2="from_page2"
        const val FROM_LIKE2="from_like2"
        const val COME_INDEX="come_index"
        const val SEARCH_WORD="search_word"
        const val VIEW_BRAND_PAGE="view_brand_page"
        const val VIEW_NEW_PAGE="view_new_page"
        const val VIEW_TOPIC_PAGE="view_topic_page"
        const val VIEW_BRAND_PAGE2="view_brand_page2"
        const val VIEW_CATEGORY_PAGE2="view_category_page2"
        const val VIEW_TOPIC_PAGE2="view_topic_page2"
        const val VIEW_GOODS_PAGE2="view_goods_page2"
        const val VIEW_CART_PAGE="view_cart_page"
        const val VIEW_ACTIVE_PAGE="view_active_page"
        const val VIEW_MODEL_ACTIVE1_PAGE="view_model_active1_page"
        const val VIEW_MODEL_ACTIVE2_PAGE="view_model_active2_page"
        const val VIEW_LIMIT_PAGE="view_limit_page"

        const val VIEW_DAIFUKUAN = "view_daifukuan"
        const val VIEW_ZFCHENGGONG = "view_zfchenggong"
        const val VIEW_ZFSHIBAI = "view_zfshibai"
        const val VIEW_QRXIADAN = "view_qrxiadan"
        const val VIEW_ODER_DETAIL_PAGE="view_oder_detail_page"
        /**
         * This value and VIEW_LOGOUT use a hyphen, not an underscore, so it differs from its
         * member name.
         */
        const val VIEW_SHOP="view-shop"
        const val VIEW_LOGIN="view_login"
        const val VIEW_LOGOUT="view-logout"
        const val VIEW_BRAND="view_brand"

        //点击事件
        const val CLICK_BANNER="click_banner"
        const val CLICK_TOPIC="click_topic"
        const val CLICK_BRAND="click_brand"
        const val CLICK_NEW_PACKAGE_KNOW="click_new_package_know"
        const val GET_NEW_PACKAGE="get_new_package"
        const val CLICK_NWEPACKAGE="click_nwePackage"
        const val CLICK_ADD_CART="click_add_cart"
        const val CLICK_CART="click_cart"
        const val CLICK_MY_COUPON="click_my_coupon"
        const val CLICK_COLLECT="click_collect"
        const val CLICK_CANCEL_ORDER="click_cancel_order"
        const val CLICK_FEEDBACK="click_feedback"
        const val CLICK_CUSTOMESERVICE="click_customeService"
        const val CLICK_COMMENT="click_comment"
        const val CLICK_LOGOUT="click_logout"
        const val CLICK_SET="click_set"
        const val VIEW_COMMENT="view_comment"
        /**
         * CLICK_SHOP and ORDER_SHOP use hyphens in their values, the same as VIEW_SHOP.
         */
        const val CLICK_SHOP="click-shop"
        const val ORDER_SHOP="order-shop"
        const val CLICK_SEARCH="click_search"
        const val CLICK_OTHER="click_other"


        /**
         * Click names for a category entry and for topic recommendation slots, numbered by the
         * suffix in each value.
         */
        const val CLICK_COMMON_PORCELAIN="click_common_porcelain"
        const val CLICK_TOPIC_RECOMMEND2="click_topic_recommend2"
        const val CLICK_TOPIC_RECOMMEND3="click_topic_recommend3"
        const val CLICK_TOPIC_V1="click_topic_v1"
    }
}
