/*
 * Lets the user enter the SMS verification code sent to the account given to skip. When the code
 * field is full, it either logs in through LoginPresenter (code type 0) or binds the phone to a
 * WeChat account through PhoneBindPresenter. A main-looper Handler ticks once a second to disable
 * the resend button until the countdown runs out. The countdown starts from the seconds left in
 * AppApplication.mSmsCodeTime, or from 60. finish writes the remaining count back there, so
 * reopening the screen continues the countdown instead of restarting it. Presenter errors shake
 * the code field and show the message under it.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.presenter.LoginPresenter
import com.renrotia.shop.mvp.presenter.PhoneBindPresenter
import com.renrotia.shop.mvp.viewImp.LoginView
import com.renrotia.shop.mvp.viewImp.PhoneBindView
import com.renrotia.shop.request.LoginRequest
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.request.SmsBindPhoneRequest
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.ViewUtils
import com.renrotia.shop.view.VerifyCodeEditText
import kotlinx.android.synthetic.main.activity_input_code.*

/**
 * 输入验证码页面
 */
class InputCodeActivity : BaseMvpActivity<LoginPresenter>(), LoginView, PhoneBindView, View.OnClickListener {
    companion object {
        const val M_ACCOUNT = "mAccount"//账号
        const val M_CODE_TYPE = "mCodeType"//验证码的作用

        /**
         * Starts the screen; codeType 0 selects login and any other value selects phone binding,
         * the same rule mCodeType follows.
         */
        fun skip(context: Context, account: String, codeType: Int) {
            val intent = Intent(context, InputCodeActivity::class.java)
            intent.putExtra(M_ACCOUNT, account)
            intent.putExtra(M_CODE_TYPE, codeType)
            context.startActivity(intent)
        }
    }

    /**
     * 验证码的作用(0:登录,其他:绑定手机号)
     */
    private var mCodeType = 0

    /**
     * 剩余的时间
     */
    internal var mTimeCount = 0

    /**
     * 全部时间(一分钟)
     */
    private val mAllTime = 60

    /**
     * 定时Handler
     */
    private val mHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Message 0 drives the countdown. Each tick takes one second off and posts the
                // next tick. Starting at 60, the label counts 59 down to 0, and the tick after
                // that finds 0 and re-enables the button, about 60 seconds after the start.
                if (msg.what == 0) {
                    if (mTimeCount > 0) {
                        mTimeCount--
                        tv_anew_send_code?.text = getString(R.string.anew_send_code_time, "" + mTimeCount)
                        tv_anew_send_code?.isEnabled = false
                        tv_anew_send_code?.setTextColor(ContextCompat.getColor(this@InputCodeActivity, R.color.color_999999))
                        sendEmptyMessageDelayed(0, 1000)
                    } else {
                        tv_anew_send_code?.text = getString(R.string.anew_send_code)
                        tv_anew_send_code?.isEnabled = true
                        tv_anew_send_code?.setTextColor(ContextCompat.getColor(this@InputCodeActivity, R.color.color_text))
                    }
                }
            }
        }
    }

    private val mShakeAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.shake_anim) }

    /**
     * 账号
     */
    private var mAccount = ""

    override fun initView() {
        // Opens the soft keyboard on the code field.
        ViewUtils.showSoftInputFromWindow(et_verification_code, this)
        setTitleVisibility(View.GONE)
        et_verification_code?.setTextChangedListener(object : VerifyCodeEditText.TextChangedListener {
            // Called once the code field reports a complete code; mCodeType picks which request is
            // sent.
            override fun textCompleted(text: CharSequence?) {
                if (mCodeType == 0) {
                    login(text.toString())
                } else {
                    smsBindPhone(text.toString())
                }
            }

            override fun textChanged(text: CharSequence?) {
                // Any edit clears the previous error message.
                tv_error_hint?.text = ""
            }
        })
        iv_login_back?.setOnClickListener(this)
        tv_anew_send_code?.setOnClickListener(this)
        tv_exchange_phone_number?.setOnClickListener(this)
    }

    override fun initData() {
        mAccount = intent.getStringExtra(M_ACCOUNT) ?: ""
        mCodeType = intent.getIntExtra(M_CODE_TYPE, 0)
        tv_note_send_hint?.text = Html.fromHtml(getString(R.string.note_phone_number_hint, mAccount))
        // A value of 0 or less means no countdown was left running, so a full 60 seconds is used;
        // if the screen was closed with 25 seconds left, it reopens at 25.
        mTimeCount = if (AppApplication.mSmsCodeTime > 0) AppApplication.mSmsCodeTime else mAllTime
        mHandler.sendEmptyMessage(0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_login_back, R.id.tv_exchange_phone_number -> finish()
            R.id.tv_anew_send_code -> sendSms()
        }
        // The click is reported to Sensors Data for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getScreenUrl(): String {
        return "verification_code"
    }


    override fun finish() {
        // The Handler keeps ticking until onDestroy, so the count saved here is whatever remained
        // at the moment of finishing.
        super.finish()
        //记录时间
        AppApplication.mSmsCodeTime = mTimeCount
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_input_code
    }

    override fun getPresenter(): LoginPresenter {
        return LoginPresenter(this)
    }

    /**
     * 发送短信
     */
    private fun sendSms() {
        // The server type string follows the same 0/other split as mCodeType.
        val type = if (mCodeType == 0) {
            "login"
        } else {
            "bind"
        }
        val request = SendSmsRequest(type, mAccount)
        mIPresenter.sendSms(request)
    }

    override fun sendSmsSuccess() {
        // Restarts the full 60 second countdown and clears the field, so the new code is typed
        // from scratch.
        mTimeCount = mAllTime
        mHandler.sendEmptyMessage(0)
        et_verification_code?.setText("")
    }

    override fun getLastLoginTypeSuccess(data: GetLastLoginTypeBean) {

    }

    /**
     * 登录
     */
    private fun login(msgCode: String) {
        val request = LoginRequest("phone", mAccount, msgCode)
        mIPresenter.login(request)
    }

    override fun loginSuccess(data: UserDataBean) {
        // Closing here also stores the countdown through finish.
        finish()
    }


    override fun requestError(error: String) {
        // Shakes the code field to signal the failure.
        et_verification_code.startAnimation(mShakeAnim)
        tv_error_hint?.text = error
    }

    private val mPhoneBindPresenter by lazy { PhoneBindPresenter(this) }

    /**
     * 通过验证码为微信账号绑定手机号
     */
    private fun smsBindPhone(msgCode: String) {
        // The !! throws if the stored user data has no unionid, so binding requires a WeChat user
        // to be saved first.
        val request = SmsBindPhoneRequest("wechat", msgCode, mAccount, UserUtil.getUserData().unionid!!)
        mPhoneBindPresenter.smsBindPhone(request)
    }

    override fun bindPhoneSuccess(data: UserDataBean) {
        showMsg(getString(R.string.bind_success))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending messages stops the countdown from touching views after the screen is
        // gone.
        mPhoneBindPresenter.detachView()
        mHandler.removeCallbacksAndMessages(null)
    }
}
