/*
 * Drives the first-launch consent flow on the splash screen: showAgreementDialog shows a
 * non-cancelable dialog whose body text from getToText carries two tappable ranges that open web
 * pages in WebH5Activity. Accepting calls agreement, which records consent in UserConstants, posts
 * an INIT_SDK bus event, opens MainActivity and finishes the splash activity. Declining switches
 * to showHintDialog, whose confirm button returns to the agreement dialog and whose cancel button
 * finishes the activity, so the user moves between the two dialogs until choosing. Each entry
 * point returns early when mActivity is null, and both dialogs assume the activity is an
 * AppCompatActivity.
 */
package com.renrotia.shop.mvp.presenter

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.viewImp.SplashView
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel

class SplashPresenter(view: SplashView, activity: Activity) : BasePresenter<SplashView>(view, activity) {

    /**
     * @Description: 弹窗
     */
    fun showAgreementDialog() {
        // Without an activity there is no fragment manager to show the dialog on, so nothing is
        // shown.
        if (mActivity == null) {
            return
        }
        // Both dialogs use the same layout, and convertView fills in its title, body and button
        // labels.
        val dialog = NiceDialog.init()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val tv = holder.getView<TextView>(R.id.tv_content)
                    // LinkMovementMethod routes taps to the ClickableSpans built in getToText;
                    // without it the two link ranges would not respond.
                    tv!!.movementMethod = LinkMovementMethod.getInstance()
                    //设置点击背景透明
                    tv.highlightColor = ContextCompat.getColor(mActivity!!, R.color.color_transparent)
                    tv.text = getToText()
                    val title = holder.getView<TextView>(R.id.tv_title)
                    title!!.text = "温馨提示"
                    val cancel = holder.getView<TextView>(R.id.tv_cancel)
                    cancel!!.text = "不同意"
                    val confirm = holder.getView<TextView>(R.id.tv_confirm)
                    confirm!!.text = "同意"
                    holder.setOnClickListener(R.id.tv_confirm, object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            // The dialog is dismissed first so that it is gone before agreement
                            // finishes the activity.
                            dialog.dismiss()
                            agreement()
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                    holder.setOnClickListener(R.id.tv_cancel, object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            showHintDialog()
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                }
            })
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        dialog.show((mActivity as AppCompatActivity).supportFragmentManager)
    }

    /**
     * @Description: 二次提醒弹窗
     */
    private fun showHintDialog() {
        if (mActivity == null) {
            return
        }
        val dialog = NiceDialog.init()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    val title = holder.getView<TextView>(R.id.tv_title)
                    title!!.text = "您需要同意隐私权政策才可继续使用享折"
                    val tv = holder.getView<TextView>(R.id.tv_content)
                    tv!!.text = "若您不同意隐私权政策，很遗憾我们将无法为您提供服务"
                    val cancel = holder.getView<TextView>(R.id.tv_cancel)
                    cancel!!.text = "不同意并退出"
                    val confirm = holder.getView<TextView>(R.id.tv_confirm)
                    confirm!!.text = "返回查看"
                    holder.setOnClickListener(R.id.tv_confirm, object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            // Going back opens a new agreement dialog rather than restoring the
                            // dismissed one.
                            showAgreementDialog()
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                    holder.setOnClickListener(R.id.tv_cancel, object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            dialog.dismiss()
                            // Declining a second time closes the splash activity without recording
                            // consent.
                            mActivity!!.finish()
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    })
                }
            })
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
        dialog.show((mActivity as AppCompatActivity).supportFragmentManager);
    }

    /**
     * @Description: 协议弹窗中的字体显示
     */
    fun getToText(): SpannableStringBuilder {
        if (mActivity == null) {
            return SpannableStringBuilder()
        }
        // The spans below use fixed character offsets, so the privacy_agreement string must be at
        // least 43 characters long and keep its two link phrases at 30 to 36 and 37 to 43;
        // otherwise setSpan throws IndexOutOfBoundsException or marks the wrong text.
        val to =
            SpannableStringBuilder(mActivity!!.getString(R.string.privacy_agreement))
        //    用户协议
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mActivity!!, R.color.color_FB792C))
        // Span ends are exclusive, so 30 to 36 covers the six characters at indices 30 through 35.
        to.setSpan(colorSpan, 30,36 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        to.setSpan(colorSpan, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val userAgreementSpan = object :
            ClickableSpan() {
            override fun onClick(widget: View) {
                WebH5Activity.skip(mActivity!!,"https://www.shop.example/userAgreement.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Overriding the draw state keeps the link in the accent color and drops the default
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mActivity!!, R.color.color_FB792C)//设置文字颜色
                ds.isUnderlineText = false//去掉下划线
            }
        }
        val privacyPolicySpan = object :
            ClickableSpan() {
            override fun onClick(widget: View) {
                WebH5Activity.skip(mActivity!!,"https://www.shop.example/escapeclause.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mActivity!!, R.color.color_FB792C)//设置文字颜色
                ds.isUnderlineText = false//去掉下划线
            }
        }

        // These clickable spans cover the same ranges as the color spans, so each colored phrase
        // opens its own page.
        to.setSpan(userAgreementSpan, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        to.setSpan(privacyPolicySpan, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return to
    }

    /**
     * @Description: 同意
     */
    private fun agreement() {
        if (mActivity == null) {
            return
        }
        // The flag is set before the INIT_SDK event is posted, so any subscriber that reads
        // flagAgreement already sees consent.
        UserConstants.flagAgreement = 1
        //初始化sdk
        BusUtil.post(EventBusModel("INIT_SDK"))
        MainActivity.skip(mActivity!!)
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return to it.
        mActivity!!.finish()
    }

}
