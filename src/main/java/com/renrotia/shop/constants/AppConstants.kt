/*
 * Holds compile-time constants in a companion object, so they are read as AppConstants.NAME
 * without an instance. They cover event keys, two numeric timeouts, a page size, agreement page
 * URLs, channel codes, a file suffix and a set of key names.
 */
package com.renrotia.shop.constants

class AppConstants {
    companion object {
        const val CUT_TAB_EVENT = "CUT_TAB_EVENT"

        const val LOGIN_SUCCESS_EVENT = "LOGIN_SUCCESS_EVENT"

        const val BIND_SUCCESS_EVENT = "BIND_SUCCESS_EVENT"

        const val QUIT_SUCCESS_EVENT = "QUIT_SUCCESS_EVENT"

        const val TOKEN_LOSE_EFFICACY_EVENT = "TOKEN_LOSE_EFFICACY_EVENT"

        const val NEW_USER = "new_user"

        const val SHORTCUT_LOGIN_TOKEN_EVENT = "SHORTCUT_LOGIN_TOKEN_EVENT"

        const val SHORTCUT_BIND_TOKEN_EVENT = "SHORTCUT_BIND_TOKEN_EVENT"

        const val SELECT_SIZE_EVENT = "SELECT_SIZE_EVENT"
        /**
         * Unlike most event keys here, this value is lowercase and differs from the constant's
         * name, so any string match needs this exact text.
         */
        const val SEND_SEARCH_WORDS_EVENT = "send_search_words_event"       //发送搜索结果事件
        const val CLEAR_SEARCH_WORDS_EVENT = "clear_search_words_event"
        const val REFRESH_SEARCH_HINT_EVENT = "REFRESH_SEARCH_HINT_EVENT"
        /**
         * Declared as Int, not Long, so callers that need a Long must convert it.
         */
        const val REFRESH_TIMEOUT_TIME = 1500   //刷新超时时间
        const val SHORTCUT_LOGIN_TIMEOUT = 1000
        const val OPEN_AFFIRM_DIALOG = "OPEN_AFFIRM_DIALOG"

        const val SHOES = "shoes"


        const val TAOBAO = "taobao"


        const val USER_AGREEMENT = "https://www.mall.example/userAgreement.html"
        const val PRIVACY_AGREEMENT = "https://www.mall.example/escapeclause.html"

        /**
         * Being a const val, it is inlined at each use site, so a new value only takes effect
         * where callers are recompiled.
         */
        const val PAGE_SIZE = 10

        //秒杀
        const val SEC_KILL = "seckill"
        /**
         * 渠道
         */
        const val CHANNEL_FAIR_SHOW = "fairshow"  //fairshow 编码
        /**
         * The channel has two spellings, so a check meant to catch it must compare against both
         * CHANNEL_FAIR_SHOW and CHANNEL_FAIR_SHOW2.
         */
        const val CHANNEL_FAIR_SHOW2 = "fair_show" //fair_show 编码

        /**
         * The suffix includes the dot, so an endsWith test matches ".gif" and not just "gif".
         */
        const val GIF_END_WITH = ".gif"

        const val INIT_SDK = "INIT_SDK"

        const val USER_FILE = "userFile"
        const val FIX_USER_FILE = "fixUserFile"


        /**
         * These five constants hold only key names, each equal to its own identifier, not the
         * values those keys stand for.
         */
        const val UMENG_KEY = "UMENG_KEY"
        const val WX_APP_ID = "WX_APP_ID"
        const val RE_YUN_KEY = "RE_YUN_KEY"
        const val QI_YU_KEY = "QI_YU_KEY"
        const val BUGLY_APP_ID = "BUGLY_APP_ID"
    }
}
