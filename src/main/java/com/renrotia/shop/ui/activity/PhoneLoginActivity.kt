/*
 * Phone-number login screen: as the user types a mobile number, a text watcher restyles the input
 * and the send-code button through setInputState. Tapping send checks the number and the agreement
 * checkbox. It then either asks LoginPresenter to send an SMS or, for a repeated number, jumps
 * straight to InputCodeActivity. The presenter answers through the LoginView overrides
 * (sendSmsSuccess, getLastLoginTypeSuccess, requestError), and an EventBus login-success event
 * closes the screen. lastPhone and AppApplication.mSmsCodeTime together decide whether a new SMS
 * is needed.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.LoginPresenter
import com.renrotia.shop.mvp.viewImp.LoginView
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.utils.RegexUtils
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.ViewUtils
import com.renrotia.shop.widget.TextWatcherListener
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.activity_phone_login.*

class PhoneLoginActivity : BaseMvpActivity<LoginPresenter>(), LoginView, View.OnClickListener {

    companion object {
        const val WE_CHAT = "wechat"
        const val PHONE = "phone"
        const val ONE_CLICK = "oneclick"
        const val LOGIN = "login"
        const val BIND = "bind"

        /**
         * Starts the screen with a plain intent and no extras, so the number field starts empty.
         */
        fun skip(context: Context) {
            context.startActivity(Intent(context, PhoneLoginActivity::class.java))
        }
    }

    // Number most recently handed to InputCodeActivity; it is set only in skipInputCodeActivity,
    // so it stays "" until the first successful send or reuse.
    private var lastPhone = ""

    override fun getScreenUrl(): String {
        return "phone_no"
    }

    // Does nothing; on this screen a login leads to closing only through the EventBus handler
    // below.
    override fun loginSuccess(data: UserDataBean) {

    }

    override fun initView() {
        ViewUtils.showSoftInputFromWindow(et_mobile_number, this)
        setTitleVisibility(View.GONE)
        // The environment label is hidden here, yet its text is still set and its click handler
        // registered below.
        tv_cut_environment?.visibility = View.GONE
        // The label suffix depends on whether testBaseUrl currently equals the https address;
        // cutEnvironment flips that same value.
        if (UserConstants.testBaseUrl == "https://app-api.storefront.example/") {
            tv_cut_environment?.text = getString(R.string.cut_environment, "（测试环境）")
        } else {
            tv_cut_environment?.text = getString(R.string.cut_environment, "（正式环境）")
        }
        et_mobile_number?.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // Only a leading "1" is accepted: typing "5" into an empty field clears it and
                // shows a toast. Clearing re-enters this listener with empty text, and the outer
                // call then also falls through to state 0.
                if (s.toString().length == 1 && s.toString() != "1") {
                    s.clear()
                    showMsg(getString(R.string.input_phone_number_pattern_error))
                }
                when {
                    s.toString().isEmpty() -> {
                        setInputState(0)
                    }
                    s.toString().length in 1..10 -> {
                        setInputState(1)
                    }
                    s.toString().length > 10 -> {
                        setInputState(2)
                    }
                    else -> {

                    }
                }
            }
        })

        iv_login_back?.setOnClickListener(this)
        tv_send_code?.setOnClickListener(this)
        iv_clear_phone?.setOnClickListener(this)
        iv_wx_login?.setOnClickListener(this)
        tv_privacy_policy?.setOnClickListener(this)
        tv_user_agreement?.setOnClickListener(this)
        tv_cut_environment?.setOnClickListener(this)
    }

    override fun initData() {
        getLastLoginType()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_phone_login
    }

    // Registers this screen for EventBus so that onEventMainThread receives the login-success
    // event.
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_login_back -> {
                finish()
            }
            R.id.tv_send_code -> {
                sendSms()
            }
            R.id.iv_clear_phone -> {
                et_mobile_number?.setText("")
            }
            R.id.tv_privacy_policy -> {
                WebH5Activity.skip(this,"https://www.storefront.example/escapeclause.html");
            }
            R.id.tv_user_agreement -> {
                WebH5Activity.skip(this,"https://www.storefront.example/userAgreement.html");
            }
            R.id.iv_wx_login -> {
                wxLogin()
            }
            R.id.tv_cut_environment -> {
                cutEnvironment()
            }
        }
        // Tracking runs after every branch, including a null view or an unmatched id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // Each call first clears tv_error_hint, so an earlier inline error disappears once the user
    // edits; a state outside 0..2 only clears the hint.
    private fun setInputState(state: Int) {
        tv_error_hint?.text = ""
        when (state) {
            0 -> {
                et_mobile_number?.textSize = 16F
                view_phone?.setBackgroundResource(R.color.color_F0F0F0)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_gray2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
                tv_send_code?.isEnabled = false
                iv_clear_phone?.visibility = View.GONE
            }
            1 -> {
                //不同颜色 无提示 无叉
                et_mobile_number?.textSize = 24F
                view_phone?.setBackgroundResource(R.color.color_text)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_gray2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
                tv_send_code?.isEnabled = false
                iv_clear_phone?.visibility = View.GONE
            }
            2 -> {
                et_mobile_number?.textSize = 24F
                view_phone?.setBackgroundResource(R.color.color_F0F0F0)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_black2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_white))
                tv_send_code?.isEnabled = true
                iv_clear_phone?.visibility = View.VISIBLE
            }
        }
    }

    private fun wxLogin() {
        // The agreement must be checked before WeChat login; otherwise a toast is shown and
        // UserUtil is never called.
        if (!cb_agreement.isChecked) {
            showMsg(getString(R.string.agree_agreement_hint))
            return
        }
        UserUtil.wxLogin(this)
    }

    private fun skipInputCodeActivity() {
        tv_error_hint?.text = ""
        // Storing the number here is what later lets sendSms recognise a repeat of it.
        lastPhone = et_mobile_number?.text.toString()
        InputCodeActivity.skip(this, lastPhone, 0)
    }

    private fun sendSms() {
        //简单判断手机号格式
        val phone: String = et_mobile_number?.text.toString()
        // Format is checked before the agreement, so a malformed number shows the inline hint
        // rather than a toast.
        if (!RegexUtils.isMobileSimple(phone)) {
            tv_error_hint?.text = getString(R.string.please_input_right_phone)
            return
        }
        if (!cb_agreement.isChecked) {
            showMsg(getString(R.string.agree_agreement_hint))
            return
        }
        // Reuse path: if the number matches the last one and mSmsCodeTime is above zero, no new
        // SMS is requested. For example, returning from the code screen and tapping send with the
        // unchanged number goes straight back.
        if (lastPhone == phone && AppApplication.mSmsCodeTime > 0) {
            skipInputCodeActivity()
            return
        }
        // Zeroed before each new request, so the reuse check above cannot pass again until
        // something sets it above zero.
        AppApplication.mSmsCodeTime = 0
        // The LOGIN constant marks this as a login-type SMS request.
        val request = SendSmsRequest(LOGIN, phone)
        mIPresenter.sendSms(request)
    }

    override fun sendSmsSuccess() {
        // Besides the reuse path, this presenter callback is the only way to reach the code
        // screen.
        skipInputCodeActivity()
    }

    private fun cutEnvironment() {
        // Swaps testBaseUrl between the two addresses and rewrites the label to match; only the
        // shared UserConstants value changes.
        if (UserConstants.testBaseUrl == "https://app-api.storefront.example/") {
            UserConstants.testBaseUrl = "http://test-app-api.storefront.example/"
            tv_cut_environment?.text = getString(R.string.cut_environment, "（正式环境）")
        } else {
            UserConstants.testBaseUrl = "https://app-api.storefront.example/"
            tv_cut_environment?.text = getString(R.string.cut_environment, "（测试环境）")
        }
    }

    override fun getLastLoginTypeSuccess(data: GetLastLoginTypeBean) {
        // Only lastLoginType 1 shows iv_login_sign; any other value leaves it as the layout set
        // it.
        when (data.lastLoginType) {
            1 -> {
                iv_login_sign?.visibility = View.VISIBLE
            }
        }
    }

    private fun getLastLoginType() {
        mIPresenter.getLastLoginType()
    }

    /** 事件处理 */
    override fun onEventMainThread(model: EventBusModel) {
        // The base handling runs first; then the screen finishes on LOGIN_SUCCESS_EVENT, which
        // depends on useEventBus returning true.
        super.onEventMainThread(model)
        when (model.eventBusAction) {
            "LOGIN_SUCCESS_EVENT" -> {
                finish()
            }
        }
    }

    override fun requestError(error: String) {
        // Presenter errors appear in the inline hint, which setInputState clears on the next edit.
        tv_error_hint?.text = error
    }

    override fun getPresenter(): LoginPresenter {
        // Builds a presenter bound to this activity as its LoginView.
        return LoginPresenter(this)
    }
}
