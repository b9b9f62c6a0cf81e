/*
 * Runs the user's sign-in lifecycle. Login and phone binding first try the one-tap verification
 * SDK's authorization page and fall back to the phone-number screens; WeChat login is also started
 * here. None of these methods returns a result. Each outcome is posted on BusUtil under a string
 * event key, and other code picks it up and later calls loginSuccess or bindSuccess. The user and
 * the base config are each kept as one fastjson string in UserConstants. Login state is derived by
 * parsing the user string on every call, and counts as logged in whenever the stored id is
 * non-empty.
 */
package com.renrotia.shop.utils

import android.content.Context
import android.text.TextUtils

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener

import com.alibaba.fastjson.JSON
import com.qiyukf.unicorn.api.Unicorn
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.PhoneBindActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel

/**
 * 功能：用户信息管理
 */
object UserUtil {

    /**
     * 判断是否需要跳转登录页面
     */
    fun needLogin(context: Context): Boolean = if (!isLogin()) {
        //没有登录
        goLogin(context)
        // Returning true means the login flow has been launched and the caller should stop its own
        // action. False means the user is already logged in and nothing was opened.
        true
    } else false

    /**
     * 跳转登录
     */
    fun goLogin(context: Context) {
        //判断是否支持一键登录
        if (JVerificationInterface.checkVerifyEnable(context)) {
            // This only opens the authorization page. The result arrives later in the
            // VerifyListener, never as a return value here.
            shortcutLogin(context)
        } else
            PhoneLoginActivity.skip(context)
    }

    /**
     * 一键登陆
     */
    private fun shortcutLogin(context: Context) {
        //自定义授权布局
        JVerificationInterface.setCustomUIWithConfig(ViewUtils.initLoginUI(context))
        //自定义配置
        val settings = LoginSettings()
        settings.setAutoFinish(true) //设置登录完成后是否自动关闭授权页
        settings.setTimeout(AppConstants.SHORTCUT_LOGIN_TIMEOUT) //设置超时时间（毫秒）
        // Page events only update AppApplication.isAgreementPit. Cmd 6 sets it, cmds 1 and 7 clear
        // it, and any other cmd leaves it unchanged.
        settings.setAuthPageEventListener(object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                LogUtil.loge("登录授权页事件回调", "cmd == $cmd, msg=$msg")
                when (cmd) {
                    1 -> {
                        AppApplication.isAgreementPit = false
                    }
                    6 -> {
                        AppApplication.isAgreementPit = true
                    }
                    7 -> {
                        AppApplication.isAgreementPit = false
                    }
                }
            }
        })
        //请求授权（进入授权页面）
        JVerificationInterface.loginAuth(
            context,
            settings,
            object : VerifyListener {
                // On 6000 the content string is posted as the token for a subscriber to exchange.
                // On 6002 or 6004 nothing happens and the user stays where they are. Every other
                // code, including failures and timeouts, opens the phone-number login screen
                // instead.
                override fun onResult(code: Int, content: String?, operator: String?) {
                    LogUtil.loge("登录授权结果回调", "code == $code, content=$content, operator=$operator")
                    when (code) {
                        6000 -> { //授权成功，发送token
                            BusUtil.post(EventBusModel("SHORTCUT_LOGIN_TOKEN_EVENT", content))
                        }
                        6002, 6004 -> {  //不做处理
                        }
                        else -> {  //其余结果跳转手机号登录
                            PhoneLoginActivity.skip(context)
                        }
                    }
                }
            })
    }

    /**
     * 手机号绑定
     */
    fun phoneBind(context: Context) {
        // Follows the same routing as goLogin, but uses the binding layout and falls back to
        // PhoneBindActivity.
        if (JVerificationInterface.checkVerifyEnable(context)) {
            shortcutBind(context)
        } else
            PhoneBindActivity.skip(context)
    }

    /**
     * 一键绑定
     */
    private fun shortcutBind(context: Context) {
        //自定义授权布局
        JVerificationInterface.setCustomUIWithConfig(ViewUtils.initBindPhoneUI(context))
        //自定义配置
        val settings = LoginSettings()
        settings.setAutoFinish(true) //设置登录完成后是否自动关闭授权页
        settings.setTimeout(AppConstants.SHORTCUT_LOGIN_TIMEOUT) //设置超时时间（毫秒）
        // Unlike the login page, the binding page's events are only logged and never touch
        // isAgreementPit.
        settings.setAuthPageEventListener(object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                LogUtil.loge("绑定授权页事件回调", "cmd == $cmd, msg=$msg")
            }
        })
        //请求授权（进入授权页面）
        JVerificationInterface.loginAuth(
            context,
            settings,
            object : VerifyListener {
                override fun onResult(code: Int, content: String?, operator: String?) {
                    LogUtil.loge("绑定授权结果回调", "code == $code, content=$content, operator=$operator")
                    when (code) {
                        6000 -> { //授权成功，发送token
                            // The token goes under a different key from the login token, so
                            // subscribers can tell the two flows apart.
                            BusUtil.post(EventBusModel("SHORTCUT_BIND_TOKEN_EVENT", content))
                        }
                        6002, 6004 -> {  //不做处理
                        }
                        else -> {  //其余结果跳转手机号绑定
                            PhoneBindActivity.skip(context)
                        }
                    }
                }
            })
    }

    /**
     * 微信登录
     */
    fun wxLogin(context: Context) {
        // Without WeChat installed, a toast is shown and no request is sent.
        if (!Utils.isWeChatAppInstalled(context)) {
            ToastUtil.showToastShort(context, context.getString(R.string.no_install_wx_hint))
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        // sendReq only hands the request to WeChat. The authorization result is not returned to
        // this method.
        AppApplication.mInstance.mIwxApi.sendReq(req)
    }

    /**
     * 手机号绑定成功
     */
    fun bindSuccess(data: UserDataBean) {
        //保存登录信息
        saveUserData(data)
        //关闭授权页
        JVerificationInterface.dismissLoginAuthActivity()
        //发送绑定成功事件
        BusUtil.post(EventBusModel("BIND_SUCCESS_EVENT"))
    }

    /**
     * 登录成功
     */
    fun loginSuccess(data: UserDataBean) {
        //保存登录信息
        saveUserData(data)
        //标记登录的消息事件
        if (!data.isUpdate) {
            //这是注册
            Tracking.setRegisterWithAccountID(data.id)
        } else {
            // 登录成功业务
            Tracking.setLoginSuccessBusiness(data.id)
        }
        //神策统计
        SensorsDataAPI.sharedInstance().login(data.id)
        //关闭授权页
        JVerificationInterface.dismissLoginAuthActivity()
        //发送登录成功事件
        BusUtil.post(EventBusModel("LOGIN_SUCCESS_EVENT"))
    }

    /**
     * 退出登录
     */
    fun quitLogin(context: Context) {
        // Local data is cleared first. After that the analytics and customer-service sessions end,
        // the home tab opens, and only then is QUIT_SUCCESS_EVENT posted.
        UserPreference.clearPreference()
        //神策统计
        SensorsDataAPI.sharedInstance().logout()
        //七鱼客服登出
        Unicorn.logout()
        // The app returns to the home tab whichever screen logout was called from.
        MainActivity.skip(context, MainActivity.HOME_TAB_POSITION)
        //发送退出登录成功事件
        BusUtil.post(EventBusModel("QUIT_SUCCESS_EVENT"))
    }

    /**
     * 保存用户信息
     */
    fun saveUserData(data: UserDataBean) {
        // The whole bean is stored as a single JSON string. Callers such as bindSuccess and
        // loginSuccess save before posting their events, so subscribers that read getUserData
        // already see the new user.
        val userData = JSON.toJSONString(data)
        UserConstants.userData = userData
    }

    /**
     * 获取用户信息
     */
    fun getUserData(): UserDataBean {
        // An empty stored string yields a fresh UserDataBean rather than null. Its id and
        // accessToken may still be null, which is why getUserId and getUserToken map null to "".
        val userDataStr = UserConstants.userData
        return if (!TextUtils.isEmpty(userDataStr)) {
            // The string is parsed again on each call, so every getUserToken, getUserId and
            // isLogin call pays for a full parse.
            JSON.parseObject(userDataStr, UserDataBean::class.java)
        } else UserDataBean()
    }

    /**
     * 保存系统配置信息
     */
    fun saveBaseConfigData(data: GetBaseConfigBean) {
        // Config is persisted the same way as user data, as one JSON string read back by
        // getBaseConfigData.
        val baseConfigData = JSON.toJSONString(data)
        UserConstants.baseConfigData = baseConfigData
    }

    /**
     * 获取系统配置信息
     */
    fun getBaseConfigData(): GetBaseConfigBean {
        val baseConfigDataStr = UserConstants.baseConfigData
        // With nothing stored, a default GetBaseConfigBean is returned rather than null.
        return if (!TextUtils.isEmpty(baseConfigDataStr)) {
            JSON.parseObject(baseConfigDataStr, GetBaseConfigBean::class.java)
        } else GetBaseConfigBean()
    }

    /**
     * 获取用户Token
     */
    fun getUserToken(): String = getUserData().accessToken ?: ""

    val userId: String
        @JvmName("userIdValue") get() = getUserId()

    /**
     * 获取用户Id
     */
    fun getUserId(): String = getUserData().id ?: ""

    /**
     * 判断用户是否登录
     */
    fun isLogin(): Boolean = !TextUtils.isEmpty(getUserId())

}
