/*
 * Runs a phone-binding screen. The user types a mobile number, and the screen restyles as the
 * length grows. Tapping send-code validates the number and asks the presenter to send an SMS.
 * Either the presenter's success callback or a repeat tap for the same number opens the code-entry
 * screen, while presenter errors go into the hint text. The lastPhone field and the shared
 * AppApplication.mSmsCodeTime together decide whether a new SMS request is made, and an event-bus
 * message reporting a finished bind closes the screen.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View

import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.presenter.PhoneBindPresenter
import com.renrotia.shop.mvp.viewImp.PhoneBindView
import com.renrotia.shop.request.SendSmsRequest
import com.renrotia.shop.utils.RegexUtils
import com.renrotia.shop.utils.ViewUtils
import com.renrotia.shop.widget.TextWatcherListener
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.activity_phone_bind.*

class PhoneBindActivity : BaseMvpActivity<PhoneBindPresenter>(), PhoneBindView,
    View.OnClickListener {

    // Number last passed to the code-entry screen; sendSms compares against it to detect a repeat
    // tap for the same number.
    private var lastPhone = ""

    companion object {
        fun skip(context: Context) {
            context.startActivity(Intent(context, PhoneBindActivity::class.java))
        }
    }


    override fun getPresenter(): PhoneBindPresenter {
        return PhoneBindPresenter(this)
    }

    override fun bindPhoneSuccess(data: UserDataBean) {
    }


    override fun initView() {
        // Opens the soft keyboard on the phone field as soon as the view is set up.
        ViewUtils.showSoftInputFromWindow(et_mobile_number, this)


        setTitleVisibility(View.GONE)
        et_mobile_number?.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // A first character other than 1 is cleared at once with an error, so any accepted
                // text starts with 1; the when below then sees the emptied text and picks state 0.
                if (s.toString().length == 1 && s.toString() != "1") {
                    s.clear()
                    showMsg(getString(R.string.input_phone_number_pattern_error))
                }
                when {
                    s.toString().isEmpty() -> {
                        setInputState(0)
                    }
                    // Lengths 1 to 10 count as still typing and 11 or more as complete, e.g. ten
                    // digits keep sending disabled and an eleventh enables it.
                    s.toString().length in 1..10 -> {
                        setInputState(1)
                    }

                    s.toString().length > 10 -> {
                        setInputState(2)
                    }
                }
            }
        })

        iv_bind_back?.setOnClickListener(this)
        tv_send_code?.setOnClickListener(this)
        iv_clear_phone?.setOnClickListener(this)
    }


    private fun sendSms() {
        val phoneStr = et_mobile_number?.text.toString()
        if (!RegexUtils.isMobileSimple(phoneStr)) {
            tv_error_hint?.text = getString(R.string.please_input_right_phone)
            return
        }

        // For the same number while mSmsCodeTime is above zero, no new request is sent and the
        // code screen opens directly.
        if (lastPhone == phoneStr && AppApplication.mSmsCodeTime > 0) {
            skipInputCodeActivity()
            return
        }
        // Otherwise the shared counter is reset to zero before a fresh request is sent.
        AppApplication.mSmsCodeTime = 0
        val sendSmsRequest = SendSmsRequest("bind", et_mobile_number?.text.toString())
        mIPresenter.sendSms(sendSmsRequest)
    }


    override fun sendSmsSuccess() {
        skipInputCodeActivity()
    }

    /**
     * 请求失败 显示错误信息
     */
    override fun requestError(error: String) {
        tv_error_hint?.text = error
    }

    override fun initData() {
    }

    override fun attachLayoutRes(): Int = R.layout.activity_phone_bind


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_bind_back -> finish()
            R.id.tv_send_code -> sendSms()
            R.id.iv_clear_phone -> {
                // Emptying the field runs the watcher, which falls to state 0 and hides this clear
                // button again.
                et_mobile_number?.setText("")
            }
        }
        // Tracks every click after its handler has run, including the back click that finishes the
        // screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // States 0, 1 and 2 mean empty, typing and complete; every state clears the error hint, and
    // only state 2 enables sending and shows the clear button.
    private fun setInputState(state: Int) {
        tv_error_hint?.text = ""
        when (state) {
            0 -> {
                //未输入
                et_mobile_number?.textSize = 16f
                view_phone?.setBackgroundResource(R.color.color_F0F0F0)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_gray2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
                tv_send_code?.isEnabled = false
                iv_clear_phone?.visibility = View.GONE
            }

            1 -> {
                //输入中
                et_mobile_number?.textSize = 24f
                view_phone?.setBackgroundResource(R.color.color_text)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_gray2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_CCCCCC))
                tv_send_code?.isEnabled = false
                iv_clear_phone?.visibility = View.GONE
            }

            2 -> {
                //输入完成
                et_mobile_number?.textSize = 24f
                view_phone?.setBackgroundResource(R.color.color_F0F0F0)
                tv_send_code?.setBackgroundResource(R.drawable.bg_round_black2)
                tv_send_code?.setTextColor(ContextCompat.getColor(this, R.color.color_white))
                tv_send_code?.isEnabled = true
                iv_clear_phone?.visibility = View.VISIBLE
            }
        }
    }

    private fun skipInputCodeActivity() {
        tv_error_hint?.text = ""
        // Records the field text at navigation time, so the next sendSms can recognise a repeat of
        // this number.
        lastPhone = et_mobile_number?.text.toString()
        InputCodeActivity.skip(
            this,
            lastPhone, 1
        )
    }

    // Returning true opts in to event-bus delivery, which onEventMainThread needs in order to
    // receive the bind event.
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        // Only BIND_SUCCESS_EVENT is handled here; other actions get only the base handling.
        when (model.eventBusAction) {
            "BIND_SUCCESS_EVENT" -> {
                finish()
            }
        }
    }
}
