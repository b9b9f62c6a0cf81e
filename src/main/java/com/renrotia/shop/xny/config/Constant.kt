/*
 * Holds the app's shared keys in one companion object, so that code on both sides of each exchange
 * uses the same literals. The exchanges covered are screen extras, stored flags, in-app links, bus
 * actions, payment choices and tracking fields. Almost every member is a compile-time constant,
 * which Kotlin inlines at each use. The one value built at run time is the activity class prefix,
 * made from the package name when the companion object is first touched. Code on each side matches
 * by the string value, not the member name, so changing a value splits any pair that still uses
 * the old literal.
 */
package com.renrotia.shop.xny.config

import com.renrotia.shop.xny.utils.PackageUtil

/**
 * @Description 常量
 */
class Constant {
    /**
     * Members sit in a companion object, so they are read as Constant.NAME without an instance;
     * the class itself holds no state.
     */
    companion object {
        /**
         * Built once, when the companion is initialized, by appending ".ui.activity." to the
         * package name. For a package name of "com.example" it becomes "com.example.ui.activity.",
         * and appending a simple class name after the trailing dot gives a full activity class
         * name. It is a var and not const, so it is read at run time and can be reassigned; every
         * later reader then sees the new value.
         */
        var APP_CLASS_NAME="${PackageUtil.packageName}.ui.activity."
        //活动名称 标志
        const val ACTIVITY_NAME="2021_618"
        //预约集卡
        const val COLLECT_CARD_2020_1212 ="2021_NewYear_Answer"//答案格式

        /**
         * Glide判断gif
         */
        const val GIF_END_WITH = ".gif"
        /**
         * tab
         */
        const val KEY_MAIN_TAB = "KEY_MAIN_TAB"
        /**
         * Keys for stored one-off flags; the five strings all differ, so a value saved under one
         * flag is never read back under another.
         */
        const val FLAG_ACTIVE_DEVICE = "FLAG_ACTIVE_DEVICE"
        const val FLAG_AGREEMENT = "FLAG_AGREEMENT"
        const val FLAG_UUID = "FLAG_UUID"
        const val FLAG_DEVICE = "FLAG_DEVICE"
        const val FLAG_CLOSE_RED_PACKAGE = "FLAG_CLOSE_RED_PACKAGE"
        /**
         * 协议 首页
         */
        const val PRIVATE_MAIN_HOME = "main_home"//首页tab
        /**
         * Page names for in-app links. They are used with the link scheme and parameter names
         * further down; the trailing comment gives goods_id and goods_name as the parameters of a
         * goods detail link.
         */
        const val PRIVATE_PROTOCOL_GOODS_DETAIL = "goods_detail"//商品详情 ?goods_id=******** goods_name=********
        const val PRIVATE_PROTOCOL_CUSTOMER_SERVICE = "customer_service"//在线客服
        const val PRIVATE_PROTOCOL_ORDER_DETAIL = "order_detail"//订单详情
        const val PRIVATE_PROTOCOL_ORDER_LIST = "order_list"//订单列表
        const val PRIVATE_PROTOCOL_MY_COUPON = "my_coupon"//我的优惠券
        const val PRIVATE_PROTOCOL_MY_CART = "my_cart"//购物车
        const val PRIVATE_PROTOCOL_MY_COLLECT = "my_collect"//我的收藏
        const val PRIVATE_PROTOCOL_TOPIC_DETAIL = "topic_detail"//专题详情
        const val PRIVATE_PROTOCOL_TOPIC_LIST = "topic_list"//专题列表
        const val PRIVATE_PROTOCOL_NEW_GOODS_LIST = "new_goods_list"//上新下一场
        const val PRIVATE_PROTOCOL_LIMIT_GOODS_LIST = "limit_goods_list"//限时流拍
        const val PRIVATE_PROTOCOL_SPEC_ACTIVE_DETAIL = "spec_active_detail"//特殊活动页
        const val PRIVATE_PROTOCOL_EXPRESS_DETAIL = "express_detail"//物流详情
        /**
         * Its name lacks the PROTOCOL part, yet it belongs to the same set of link page names as
         * the entries above it.
         */
        const val PRIVATE_RETURN_GOODS_DETAIL = "return_goods_detail"//退款详情

        /**
         * 协议参数
         */
        const val PRIVATE_PROTOCOL_SCHEMA = "xny"
        /**
         * Holds the same "msg_id" string as PRIVATE_PROTOCOL_PARAM_MSG_ID, so either name reads
         * the same link parameter.
         */
        const val PRIVATE_PROTOCOL_MSG_ID = "msg_id"
        const val PRIVATE_PROTOCOL_PARAM_INDEX = "index"
        const val PRIVATE_PROTOCOL_PARAM_TYPE = "type"
        const val PRIVATE_PROTOCOL_PARAM_TITLE = "title"
        const val PRIVATE_PROTOCOL_PARAM_DATA = "data"
        const val PRIVATE_PROTOCOL_PARAM_M_CLASS = "m_class"
        const val PRIVATE_PROTOCOL_PARAM_CAT_ID = "cat_id"
        const val PRIVATE_PROTOCOL_PARAM_ORDER_ID = "order_id"
        const val PRIVATE_PROTOCOL_PARAM_ORDER_STATE = "order_state"
        const val PRIVATE_PROTOCOL_PARAM_TOPIC_ID = "topic_id"
        const val PRIVATE_PROTOCOL_PARAM_SPEC_ACTIVE_ID = "spec_active_id"
        const val PRIVATE_PROTOCOL_PARAM_DAY = "day"
        const val PRIVATE_PROTOCOL_PARAM_ORDER_SN = "order_sn"
        const val PRIVATE_PROTOCOL_PARAM_MSG_ID = "msg_id"
        const val PRIVATE_PROTOCOL_PARAM_GOODS_ID = "goods_id"


        /**
         * h5页面title区域颜色
         */
        const val WEB_TITLE_BG_COLOR_1 = "color1"
        /**
         * Keys for the two background colours of an H5 page's title area.
         */
        const val WEB_TITLE_BG_COLOR_2 = "color2"

        /**
         * 通知栏文字
         */
        const val MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION"
        /**
         * Keys grouped under the notification text heading, for a received message's text, extras,
         * title and package.
         */
        const val KEY_MESSAGE = "message"
        const val KEY_EXTRAS = "extras"
        const val KEY_TITLE = "title"
        const val KEY_PACKAGE = "package"

        /**
         * --------极光qiyu设置Id----------
         */
        //商品详情绑定的客服参数（与应用icon旁边的蓝色客服按钮保持一致）
        const val SHOP_CUSTOM_GROUP_ID = 398069347L
        /**
         * The group and question template ids are Long literals while the welcome id is a String,
         * so each must go to a parameter of that type. The goods-detail set here and the home set
         * below are kept apart so that each entry point opens its own support group.
         */
        const val SHOP_CUSTOM_QUESTION_TEMPLETE_ID = 2889602L
        const val SHOP_CUSTOM_WELLCOME_ID = "438"

        //首页绑定的客服参数（与应用icon指向的入口保持一致）
        const val LEVEL_CUSTOM_GROUP_ID = 398080758L
        const val LEVEL_CUSTOM_QUESTION_TEMPLETE_ID = 2888740L
        const val LEVEL_CUSTOM_WELLCOME_ID = "339"

        /**
         * --------极光qiyu设置Id----------
         */
        const val MAX_SELECT_IMG_COUNT = 9
        /**
         * Limits on how many images one selection may hold: nine in general and four for the
         * advice images.
         */
        const val MAX_SELECT_ADVICE_IMG_COUNT = 4

        /**
         * H5详情
         */
        const val PUSH_TYPE = "push_type"
        /**
         * Keys for the H5 detail page: the push type, the page the user came from, and the
         * parameter choice that the trailing comment ties to the detail page.
         */
        const val PAGE_SOURCE = "page_source"
        const val SELL_FROM_OR_PARAMS = "sell_from_or_params"//详情页参数选择

        const val ONECLICK = "oneclick"
        const val WX_BINDPHONE="wx_bindphone"

        /**
         * 公用
         */
        const val WEIXIN = "weixin"
        /**
         * Login method names; per the trailing comments, MOBILE is phone login and LOGIN is user
         * name with password.
         */
        const val SMS = "sms"
        const val MOBILE = "mobile"// 手机
        const val LOGIN = "login"// 用户名、密码登录

        /**
         * "snsapi_userinfo" is the scope string WeChat authorization uses to request user info;
         * the two keys below carry the binding step and its result.
         */
        const val SN_SAPI_USER_INFO = "snsapi_userinfo"
        const val BIND_RESULT = "bind_result"
        const val BIND = "bind"
        /**
         * EventBus的Action
         */
        const val KEY_ACTION_LOGIN_OUT = "KEY_ACTION_LOGIN_OUT"//退出
        /**
         * The actions below are strings carried by event-bus events. Receivers can tell actions
         * apart only by value, so every value here must stay distinct from the others.
         */
        const val KEY_ACTION_SWITCH_ACCOUNT = "KEY_ACTION_SWITCH_ACCOUNT"//切换账号
        const val KEY_ACTION_WX_REQ_LOGIN = "KEY_ACTION_WX_REQ_LOGIN"
        const val KEY_ACTION_WX_REQ_QX_LOGIN = "KEY_ACTION_WX_REQ_QX_LOGIN"//全新登录返回授信
        const val KEY_ACTION_WX_PAY_FAIL = "KEY_ACTION_WX_PAY_FAIL"//取消支付
        const val KEY_ACTION_LOGIN_SUCCESS = "KEY_ACTION_LOGIN_SUCCESS"//登陆成功
        const val KEY_ACTION_LOGIN_OUT_SUCCESS = "KEY_ACTION_LOGIN_OUT_SUCCESS"//退出成功
        const val KEY_ACTION_PAY_SUCCESS = "KEY_ACTION_PAY_SUCCESS"//支付成功
        const val KEY_ACTION_SWITCH_USER_SUCCESS = "KEY_ACTION_SWITCH_USER_SUCCESS"//切换用户成功
        const val KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR = "KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR"//将商品放入购物车
        const val KEY_ACTION_ONE_LEY_AUTH_SUCCESS = "KEY_ACTION_ONE_LEY_AUTH_SUCCESS"//密码登录   短信登录  授权成功去处理（信息展示，刷新等）
        /**
         * The value spells "LEY" where the name spells "KEY", so a receiver must compare against
         * this constant rather than a literal typed from the name.
         */
        const val KEY_ACTION_ONE_KEY_AUTH_FAIL = "KEY_ACTION_ONE_LEY_AUTH_FAIL"//一键登录失败
        const val KEY_ACTION_CLOSE_LOGIN_ACTIVITY = "KEY_ACTION_CLOSE_LOGIN_ACTIVITY"//关闭登录界面
        const val KEY_ACTION_CLOSE_SHOP_CAR = "KEY_ACTION_CLOSE_SHOP_CAR"//关闭hCar
        const val KEY_ACTION_CLOSE_EARCH_RESULT = "KEY_ACTION_CLOSE_EARCH_RESULT"//关闭搜索结果
        const val KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY = "KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY"//关闭其他登录界面
        const val KEY_ACTION_REMIND_LOGIN = "KEY_ACTION_REMIND_LOGIN"//需要登陆
        const val KEY_ACTION_CHOOSE_COUPONE_GO_USE = "KEY_ACTION_CHOOSE_COUPONE_GO_USE"//去首页使用优惠券
        const val KEY_ACTION_NO_CHOOSE_COUPONE_USE = "KEY_ACTION_NO_CHOOSE_COUPONE_USE"//不使用优惠券
        const val KEY_ACTION_NO_NEED_HANDLE = "KEY_ACTION_NO_NEED_HANDLE"//不需要处理
        const val KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS = "KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS"//修改订单状态成功
        const val KEY_ACTION_DELETE_ORDER_SUCCESS = "KEY_ACTION_DELETE_ORDER_SUCCESS"//删除订单成功
        const val KEY_ACTION_ORDER_COMMENT_SUCCESS = "KEY_ACTION_ORDER_COMMENT_SUCCESS"//评论成功
        const val KEY_ACTION_COMMENT_PRISE_DATA = "KEY_ACTION_COMMENT_PRISE_DATA"//商品图片链接
        const val KEY_ACTION_GO_2_SEARCH_ACTION = "KEY_ACTION_GO_2_SEARCH_ACTION"//根据类名跳转到搜索界面
        const val KEY_ACTION_PRICE_ORDER_TYPE = "KEY_ACTION_PRICE_ORDER_TYPE"//商品栏排序方式
        const val KEY_ACTION_CHOOSE_ADDRESS_SUCCESS = "KEY_ACTION_CHOOSE_ADDRESS_SUCCESS"//选择地址成功
        const val KEY_ACTION_DELETE_ADDRESS_SUCECSS = "KEY_ACTION_DELETE_ADDRESS_SUCECSS"//删除地址成功
        /**
         * The value ends in "SUCESS" rather than "SUCCESS", so it differs from the member name.
         */
        const val KEY_ACTION_ALTER_ADDRESS_SUCCESS = "KEY_ACTION_ALTER_ADDRESS_SUCESS"//添加成功
        const val KEY_ACTION_ADD_CAR_GOODS_AMOUNT = "KEY_ACTION_ADD_CAR_GOODS_AMOUNT"//添加购物车
        const val KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT = "KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT"//减少购物车
        const val KEY_ACTION_URL_GO_2_LOGISTICS = "KEY_ACTION_URL_GO_2_LOGISTICS"//服务端返回链接跳物流
        const val KEY_ACTION_URL_GO_2_ORDER_DETAIL = "KEY_ACTION_URL_GO_2_ORDER_DETAIL"//服务端返回链接跳订单详情
        const val KEY_ACTION_URL_GO_2_ORDER_LIST = "KEY_ACTION_URL_GO_2_ORDER_LIST"//服务端返回链接跳转到订单列表
        const val KEY_ACTION_SET_SPECIAL_TITLE = "KEY_ACTION_SET_SPECIAL_TITLE"//特殊活动设置标题
        const val KEY_ACTION_CHOOSE_COMPANY = "KEY_ACTION_CHOOSE_COMPANY"//回填物流跳转编辑
        const val KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS = "KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS"//提交物流信息成功
        const val KEY_ACTION_PUSH_MSG_FAIL = "KEY_ACTION_PUSH_MSG_FAIL"//推送消息定时失败或者过期了
        const val KEY_ACTION_SPECIAL_DATA = "KEY_ACTION_SPECIAL_DATA"//特殊活动数据
        const val KEY_ACTION_REMIND_EVENT = "KEY_ACTION_REMIND_EVENT"//提醒活动
        const val KEY_ACTION_REMIND_EVENT_NEED_LOGIN = "KEY_ACTION_REMIND_EVENT_NEED_LOGIN"//提醒活动需要登陆
        const val KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME = "KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME"//轮询刷新活动信息
        const val KEY_ACTION_GET_GIFT_SUCCESS = "KEY_ACTION_GET_GIFT_SUCCESS"//领取成功
        const val KEY_ACTION_REMIND_LIMIT = "KEY_ACTION_REMIND_LIMIT"//提醒限时流拍活动
        const val KEY_ACTION_CANCEL_REMIND_LIMIT = "KEY_ACTION_CANCEL_REMIND_LIMIT"//取消提醒限时流拍活动
        const val KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME = "KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME"//切换环境刷新首页
        const val KEY_ACTION_DELETE_MY_SHOP_CART = "KEY_ACTION_DELETE_MY_SHOP_CART"//删除购物车商品
        const val KEY_ACTION_WX_PAY_REBACK_RESULT = "KEY_ACTION_WX_PAY_REBACK_RESULT"//微信支付宝支付返回
        const val KEY_ACTION_PAY_FAIL = "KEY_ACTION_PAY_FAIL"//支付失败
        const val KEY_ACTION_SEARCH_EMPTY = "KEY_ACTION_SEARCH_EMPTY"//清理搜索框
        const val KEY_ACTION_GO_SEARCH = "KEY_ACTION_GO_SEARCH"//去搜索界面
        /**
         * The value drops the "ACTION" part that the name carries.
         */
        const val KEY_ACTION_BIND_WX_SUCCESS = "KEY_BIND_WX_SUCCESS"//微信绑定返回
        const val KEY_ACTION_MINE_2_LOGIN = "KEY_ACTION_MINE_2_LOGIN"//切换账户的快速登录
        const val KEY_ACTION_SHOP_CAR_2_LOGIN = "KEY_ACTION_SHOP_CAR_2_LOGIN"//购物车快速登录
        const val KEY_ACTION_CLICK_ROB_PACKAGE = "KEY_ACTION_CLICK_ROB_PACKAGE"//点击的是抢红包
        const val KEY_ACTION_GO_2_NEW_YORKER = "KEY_ACTION_GO_2_NEW_YORKER"//去新人专享
        const val KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE = "KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE"//新人专享抢红包
        const val KEY_ACTION_ROB_PACKAGE_LOGIN_EVENT = "KEY_ACTION_ROB_PACKAGE_LOGIN_EVENT"//登录反馈
        const val KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT = "KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT"//登录反馈新人专享
        const val KEY_ACTION_SET_SHOP_TITLE = "KEY_ACTION_SET_SHOP_TITLE"//设置店铺详情title
        const val KEY_ACTION_APP_SWITCH_2_RECEPTION =
            "KEY_ACTION_APP_SWITCH_2_RECEPTION"
        const val KEY_ACTION_HIDE_SOFT_KEYBORD = "KEY_ACTION_HIDE_SOFT_KEYBORD"//隐藏键盘
        const val KEY_ACTION_OPEN_AUTH_SUCCESS = "KEY_ACTION_OPEN_AUTH_SUCCESS"//授权成功去处理（信息展示，刷新等）
        const val KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN = "KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN"
        const val KEY_ACTION_REFRESH_SEARCH_HISTORY = "KEY_ACTION_REFRESH_SEARCH_HISTORY"//刷新搜索历史
        const val KEY_ACTION_TOKEN_ERROR = "KEY_ACTION_TOKEN_ERROR"//token失效
        const val KEY_ACTION_CANCEL_REFUND_DETAIL = "KEY_ACTION_CANCEL_REFUND_DETAIL"//撤销申请物流跳转
        const val KEY_ACTION_DELETE_MY_COLLECT = "KEY_ACTION_DELETE_MY_COLLECT"//我的收藏
        /**
         * The double underscore appears in both the name and the value, so both must keep it to
         * match.
         */
        const val KEY__CANCEL_COLLECT = "KEY__CANCEL_COLLECT"//收藏成功返回对应的commonId
        const val KEY_ACTION_ADD_REDUCE_GOODS_NUMBER = "KEY_ACTION_ADD_REDUCE_GOODS_NUMBER"//是首页添加还是减少
        const val KEY_ACTION_REFRESH_SHOP_CAR = "KEY_ACTION_REFRESH_SHOP_CAR"//刷新购物车
        const val KEY_ACTION_DELETE_SHOP_CAR_ITEM = "KEY_ACTION_DELETE_SHOP_CAR_ITEM"
        const val KEY_ACTION_URL_GO_2_MY_COUPON = "KEY_ACTION_URL_GO_2_MY_COUPON"//跳转到优惠券
        const val KEY_ACTION_DELETE_SHOP_CAR_SUCECSS = "KEY_ACTION_DELETE_SHOP_CAR_SUCECSS"//删除购物车成功
        const val KEY_ACTION_URL_GO_2_MY_COLLECT = "KEY_ACTION_URL_GO_2_MY_COLLECT"
        const val KEY_ACTION_URL_GO_2_MY_SHOP_CAR = "KEY_ACTION_URL_GO_2_MY_SHOP_CAR"
        const val KEY_ACTION_URL_GO_2_REFUND_DETAIL = "KEY_ACTION_URL_GO_2_REFUND_DETAIL"//退款详情
        const val KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA = "KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA"//补贴的刷新
        const val KEY_ACTION_URL_GO_2_MY_COSTOM = "KEY_ACTION_URL_GO_2_MY_COSTOM"//客服页面
        const val KEY_ACTION_H5_IS_LOGIN = "KEY_ACTION_H5_IS_LOGIN"//H5适合需要判断登录

        /**
         * Sits outside the KEY_ACTION naming but is used the same way, as a distinct string key.
         */
        const val KEY_ON_MENU_DELETE_STATUS = "KEY_ON_MENU_DELETE_STATUS"//我的收藏删除状态

        /**
         * "ACTIONDELETE" has no underscore in either name or value, so the value must be copied
         * exactly.
         */
        const val KEY_ACTIONDELETE_CHOOSE_IMG = "KEY_ACTIONDELETE_CHOOSE_IMG"//选择图片界面删除图片

        /**
         * 文件缓存
         */
        const val FILE_NAME_SEARCH_HOSTORY = "FILE_NAME_SEARCH_HOSTORY"
        /**
         * Holds the same string as FILE_NAME_SEARCH_HOSTORY, so both names refer to one search
         * history store.
         */
        const val SEARCH_HOSTORY = "FILE_NAME_SEARCH_HOSTORY"
        const val GLOBAL_FLAG_FILE_NAME = "GLOBAL_FLAG_FILE_NAME"
        const val RECYCLERVIEW_SLIDE_TOP = "RECYCLERVIEW_SLIDE_TOP"
        /**
         * sp值
         */
        const val INIT_SDK = "INIT_SDK"//初始化sdk
        /**
         * Holds "KEY_MAIN_TAB", the same value as KEY_MAIN_TAB, so a value saved under either name
         * is read back under the other.
         */
        const val KEY_PROTOCOL_ADDRESS = "KEY_MAIN_TAB"//跳转填写
        const val CLEAR_SEARCH_INPUT_BOX = "CLEAR_SEARCH_INPUT_BOX"//清空搜索页输入框
        const val REFRESH_HOME = "REFRESH_HOME"//刷新首页
        const val REFRESH_HOME_STATE = "REFRESH_HOME_STATE"//三方返回后刷新首页
        const val REFRESH_SEARCH = "REFRESH_SEARCH"//重新搜索
        const val REFRESH_SEARCH_KEY = "REFRESH_SEARCH_KEY"//重新搜索Key



        /**
         * Key for the cache kept across app restarts.
         */
        const val DURABLE_CACHE = "DURABLE_CACHE"//持久化缓存

        /**
         * 支付
         */
        const val WX_PAY = "wx"// 微信
        const val ALI_PAY = "alipay"// 阿里
        /**
         * Unlike the other payment codes, this value is Chinese display text for installment
         * payment, so any comparison must match that exact text.
         */
        const val HUABEI_STAGING = "花呗分期"// 花呗


        /**
         * 分页
         */
        const val COUNT_PAGE_SIZE = 10//分页大小
        const val COUNT_PAGE_SIZE_20 = 10//分页大小

        /**
         * Key for the base configuration entry.
         */
        const val BASE_CONFIG = "base_config"

        /**
         * 埋点
         */
        /**
         * 来源页面，用于记录埋点信息
         */
        const val SELL_FROM = "sell_from"
        /**
         * Tracking keys: source page, sale type, a label describing special features, extra
         * parameters, subsidy amount, and platform subsidy.
         */
        const val SELL_TYPE = "sell_type"
        const val SELL_LABEL = "sell_label"//特殊特色本描述
        const val SELL_PARAMS = "sell_params"
        const val SUB_AMOUNT = "sub_amount"
        const val PLATFORM_SUBSIDY="subsidy"

        /**
         * 商铺
         */
        const val SHOP_ID = "shop_id"
        /**
         * Keys for passing a shop's id and its detail data.
         */
        const val SHOP_DETAIL="shop_detail"
    }
}
