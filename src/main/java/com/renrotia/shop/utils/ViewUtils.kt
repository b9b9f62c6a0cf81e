/*
 * Helpers that prepare Android views: one forces the keyboard open on an EditText, and two build
 * JVerifyUIConfig objects for a one-tap phone number page, one for login and one for binding a
 * phone. Each builder call inflates its own custom views and sizes them with RelativeLayout params
 * measured through CommonUtil.dip2px. It also wires click callbacks that open PhoneLoginActivity
 * or PhoneBindActivity, or call UserUtil.wxLogin. The login screen reads the shared fields
 * AppApplication.mLastLoginType, when the config is built, and AppApplication.isAgreementPit, when
 * its WeChat entry is tapped, so both must be set before those moments. The bind screen reads
 * neither field.
 */
package com.renrotia.shop.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig

import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.ui.activity.PhoneBindActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity

/**
 * Holds no state of its own; results differ between calls only when the AppApplication fields read
 * by the login builder change.
 */
object ViewUtils {

    /**
     * The soft input mode is set on the whole activity window, not only on this field, and stays
     * in force until something changes it.
     */
    fun showSoftInputFromWindow(editText: EditText, activity: Activity) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // requestFocus fails on a view that cannot take focus, which is why both focus flags are
        // set before it is called.
        editText.requestFocus()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * Builds a fresh login config: a logo and number block, an image-only login button, an
     * agreement box the user must tick, the row inflated from view_other_phone that opens
     * PhoneLoginActivity, and a bottom WeChat entry that calls UserUtil.wxLogin.
     */
    fun initLoginUI(context: Context): JVerifyUIConfig {
        // Inflated without a parent so it can be handed to the builder as the return button of the
        // agreement pages; MATCH_PARENT height makes it fill the height of whatever holds it.
        val returnBtn = View.inflate(context, R.layout.view_img_back, null)
        returnBtn.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)


        val phoneView = View.inflate(context, R.layout.view_other_phone, null)
        // Full width less 32 dp on each side, 48 dp tall, and pushed 320 dp down from the top of
        // its container by the top margin.
        val phoneLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(48F))
        phoneLp.setMargins(CommonUtil.dip2px(32f), CommonUtil.dip2px(320F), CommonUtil.dip2px(32f), 0)
        phoneView.layoutParams = phoneLp


        val wxView = View.inflate(context, R.layout.view_wx_login, null)
        val wxLeftIcon = wxView.findViewById<ImageView>(R.id.leftImageView)
        // 上次登录方式为 1 时显示微信登录标记
        wxLeftIcon.visibility = if (AppApplication.mLastLoginType == 1) View.VISIBLE else View.GONE
        // Pinned to the bottom center of its container and lifted 68 dp above the bottom edge.
        val wxLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        wxLp.setMargins(0, 0, 0, CommonUtil.dip2px(68f))
        wxLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        wxLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        wxView.layoutParams = wxLp

        // 上次登录方式为 2 时使用带标记的登录按钮
        val logBtn = if (AppApplication.mLastLoginType == 2) "icon_login_btn_sign" else "icon_login_btn"
        // With mLastLoginType 1 the WeChat mark shows and the plain button image is used; with 2
        // the mark is hidden and the signed button image is used; any other value gives the plain
        // image and no mark. setPrivacyState(false) starts the agreement box unticked, and
        // enableHintToast receives a short toast built from the agree_agreement_hint text.
        val builder = JVerifyUIConfig.Builder()
            .setStatusBarColorWithNav(true) //设置状态栏颜色是否与导航栏一致
            .setStatusBarDarkMode(true) //设置状态栏暗色模式才有黑色字体， 默认白色

            .setNavColor(0xffffffff.toInt()) //导航栏颜色
            .setNavText("") //导航栏标题文本
            .setNavTextColor(0xffffffff.toInt()) //导航栏标题文字颜色
            .setNavReturnImgPath("icon_back") //返回按钮图标
            .setLogoImgPath("icon_phone")
            .setLogoWidth(56) //logo宽度
            .setLogoHeight(56)//logo高度
            .setLogoOffsetY(72) //logo 相对于导航栏下边界的y偏移
            .setLogoHidden(false) //是否隐藏logo， 默认显示
            .setNumberSize(32)
            .setNumFieldOffsetY(160) //手机号相对于导航栏下边界的y偏移

            .setNumberColor(0xff222222.toInt()) //手机号码字体颜色
            .setNumberTextBold(true)
            .setLogBtnText("") //登录按钮文字
            .setLogBtnTextColor(0xffffffff.toInt()) //登录按钮文字颜色
            .setLogBtnImgPath(logBtn) //登录按钮背景图片
            .setLogBtnOffsetY(246) //登录按钮相对于导航栏下边界的y偏移
            .setLogBtnHeight(58)
            .setLogBtnTextSize(16)
            .setLogBtnTextBold(true)


            .setAppPrivacyOne(
                context.getString(R.string.privacy_policy_bracket_text),
                "https://www.store.example/escapeclause.html"
            )
            .setAppPrivacyTwo(
                context.getString(R.string.user_agreement_bracket_text),
                "https://www.store.example/userAgreement.html"
            )
            .setAppPrivacyColor(0xff999999.toInt(), 0xff222222.toInt())
            .setPrivacyOffsetY(16)
            .setUncheckedImgPath("icon_check_box_nor")
            .setCheckedImgPath("icon_check_box_pit")
            .setPrivacyState(false)
            .setPrivacyOffsetX(48)
            .setPrivacyText(
                context.getString(R.string.login_to_agreement),
                context.getString(R.string.and),
                context.getString(R.string.meal),
                context.getString(R.string.user_my_phone_login)
            )
            .setPrivacyTextSize(13)
            .setPrivacyCheckboxSize(16)
            .setPrivacyWithBookTitleMark(true)
            .enableHintToast(true, ToastUtil.getToastShort(context, context.getString(R.string.agree_agreement_hint)))  //设置勾选不提示

            .setPrivacyNavColor(0xffffffff.toInt()) //协议页面导航栏颜色
            .setPrivacyNavTitleTextColor(0xff222222.toInt()) //协议页面导航栏标题文字颜色
            .setPrivacyNavTitleTextSize(16) //协议页面导航栏标题文字大小
            .setPrivacyNavReturnBtn(returnBtn) //协议页面返回按扭图标
            .setAppPrivacyNavTitle1(context.getString(R.string.privacy_policy_text)) //协议页面导航栏第一个协议标题
            .setAppPrivacyNavTitle2(context.getString(R.string.user_agreement_text)) //协议页面导航栏第二个协议标题
            .setPrivacyStatusBarColorWithNav(true) //隐私协议设置状态栏是否与导航栏一致
            .setPrivacyStatusBarDarkMode(true) //隐私协议设置状态栏暗色模式才有黑色字体
            .setSloganHidden(true)

            .addCustomView(phoneView, false, JVerifyUIClickCallback { c, _ ->
                PhoneLoginActivity.skip(c)
            })
            .addCustomView(wxView, false, JVerifyUIClickCallback { c, _ ->
                if (!AppApplication.isAgreementPit) {
                    // The WeChat entry is a custom view, so it checks
                    // AppApplication.isAgreementPit itself; when the flag is false it shows the
                    // same hint text and returns before any login starts.
                    ToastUtil.showToastShort(c, c.getString(R.string.agree_agreement_hint))
                    return@JVerifyUIClickCallback
                }
                // Uses the context handed to the click callback, not the context the config was
                // built with.
                UserUtil.wxLogin(c)
            })


        // Every call inflates new views, so two configs never share a view instance.
        return builder.build()
    }

    /**
     * Builds the config for binding a phone number. It keeps the login layout but uses a text
     * button, a different logo and different agreement pages. A bottom hint view takes the place
     * of the WeChat entry, and the view_other_phone row opens PhoneBindActivity instead.
     */
    fun initBindPhoneUI(context: Context): JVerifyUIConfig {
        val returnBtn = View.inflate(context, R.layout.view_img_back, null)
        returnBtn.layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)


        val phoneView = View.inflate(context, R.layout.view_other_phone, null)
        // Same geometry as the login row, so the row sits at the same height on both screens.
        val phoneLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(48F))
        phoneLp.setMargins(CommonUtil.dip2px(32f), CommonUtil.dip2px(320F), CommonUtil.dip2px(32f), 0)
        phoneView.layoutParams = phoneLp


        // Bottom centered like the WeChat entry on the login screen, but only 16 dp above the
        // bottom edge instead of 68 dp.
        val hintView = View.inflate(context, R.layout.view_bind_hint, null)
        val hintLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        hintLp.setMargins(0, 0, 0, CommonUtil.dip2px(16F))
        hintLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        hintLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        hintView.layoutParams = hintLp

        // Unlike login, the agreement starts ticked with its checkbox hidden and its text size set
        // to 0, so no tick is asked of the user before the button works. The button is 48 tall at
        // offset 256, against 58 at offset 246 on login, and it reads from the local_phone_bind
        // string instead of using an image-only button.
        val builder = JVerifyUIConfig.Builder()
            .setStatusBarColorWithNav(true) //设置状态栏颜色是否与导航栏一致
            .setStatusBarDarkMode(true) //设置状态栏暗色模式才有黑色字体， 默认白色

            .setNavColor(0xffffffff.toInt()) //导航栏颜色
            .setNavText("") //导航栏标题文本
            .setNavTextColor(0xffffffff.toInt()) //导航栏标题文字颜色
            .setNavReturnImgPath("icon_back") //返回按钮图标
            .setLogoImgPath("icon_phone_bind")
            .setLogoWidth(56) //logo宽度
            .setLogoHeight(56)//logo高度
            .setLogoOffsetY(72) //logo 相对于导航栏下边界的y偏移
            .setLogoHidden(false) //是否隐藏logo， 默认显示
            .setNumberSize(32)
            .setNumFieldOffsetY(160) //手机号相对于导航栏下边界的y偏移

            .setNumberColor(0xff222222.toInt()) //手机号码字体颜色
            .setNumberTextBold(true)
            .setLogBtnText(context.getString(R.string.local_phone_bind)) //登录按钮文字
            .setLogBtnTextColor(0xffffffff.toInt()) //登录按钮文字颜色
            .setLogBtnImgPath("bg_round_black2") //登录按钮背景图片
            .setLogBtnOffsetY(256) //登录按钮相对于导航栏下边界的y偏移
            .setLogBtnHeight(48)
            .setLogBtnTextSize(16)
            .setLogBtnTextBold(true)


            .setAppPrivacyOne(
                context.getString(R.string.privacy_policy_bracket_text),
                "https://api.partner.example/miniapph5/escapeclause.html"
            )
            .setAppPrivacyTwo(
                context.getString(R.string.user_agreement_bracket_text),
                "https://api.partner.example/miniapph5/user_agreement.html"
            )
            .setAppPrivacyColor(0xff999999.toInt(), 0xff222222.toInt())
            .setPrivacyOffsetY(16)
            .setUncheckedImgPath("icon_check_box_nor")
            .setCheckedImgPath("icon_check_box_pit")
            .setPrivacyState(true)
            .setPrivacyCheckboxHidden(true)
            .setPrivacyOffsetX(48)
            .setPrivacyText(
                context.getString(R.string.login_to_agreement),
                context.getString(R.string.and),
                context.getString(R.string.meal),
                context.getString(R.string.user_my_phone_login)
            )
            .setPrivacyTextSize(0)
            .setPrivacyCheckboxSize(16)
            .setPrivacyWithBookTitleMark(true)
            .enableHintToast(true, ToastUtil.getToastShort(context, context.getString(R.string.agree_agreement_hint)))  //设置勾选不提示

            .setPrivacyNavColor(0xffffffff.toInt()) //协议页面导航栏颜色
            .setPrivacyNavTitleTextColor(0xff222222.toInt()) //协议页面导航栏标题文字颜色
            .setPrivacyNavTitleTextSize(16) //协议页面导航栏标题文字大小
            .setPrivacyNavReturnBtn(returnBtn) //协议页面返回按扭图标
            .setAppPrivacyNavTitle1(context.getString(R.string.privacy_policy_text)) //协议页面导航栏第一个协议标题
            .setAppPrivacyNavTitle2(context.getString(R.string.user_agreement_text)) //协议页面导航栏第二个协议标题
            .setPrivacyStatusBarColorWithNav(true) //隐私协议设置状态栏是否与导航栏一致
            .setPrivacyStatusBarDarkMode(true) //隐私协议设置状态栏暗色模式才有黑色字体
            .setSloganHidden(true)

            .addCustomView(phoneView, false, JVerifyUIClickCallback { c, _ ->
                PhoneBindActivity.skip(c)
            })
            .addCustomView(hintView, false, JVerifyUIClickCallback { _, _ ->

            })


        return builder.build()
    }
}
