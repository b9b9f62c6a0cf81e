/*
 * Runs the launch screen: if the app is already running beneath it, a launcher tap just closes it;
 * otherwise it either asks for privacy-policy consent or starts loading. Loading asks the
 * presenter for the home activity state and the last login type, and once the activity state
 * arrives it asks for open-screen ad data. The ad callback shows the image, an optional per-second
 * skip countdown and a tap target, logs impressions and taps, then hands the display time to the
 * presenter's finishScreen. Each exit shown here goes through jump2Main. The consent dialogs are
 * built with NiceDialog, and their buttons are wired to separate listener classes.
 */
package com.qualenix.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.OpenScreenBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.SplashPresenter
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.SplashView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_splash.*

import org.json.JSONObject

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {
    /**
     * Seconds still left on the skip countdown. It is updated on each tick and reported when skip
     * is tapped, and it stays 0 until the first tick is delivered.
     */
    private var mCountTimeSkip: Long = 0
    //开屏广告接口返回的封装对象
    private var mOpenScreenBean: OpenScreenBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the task already holds activities and this launch came from the launcher icon (MAIN
        // action plus LAUNCHER category), the splash closes at once so the existing task is
        // resumed, not restarted. Other non-root launches go on as normal.
        if (!this.isTaskRoot) {
            val intent = this.intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        initLoginUI()
        //判断是否同意隐私政策
        val value = SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", "FLAG_AGREEMENT", 0)
        if (value == 0) {
            //弹出隐私协议
            showAgreementDialog()
        } else {
            initData()
        }
    }

    /**
     * 初始化
     */
    private fun initData() {
        // Both requests go out together. The ad request is chained in homeActivitySuccess, so it
        // starts only after the activity state is known.
        homeActivity()
        getMIPresenter().getLastLoginType()
    }

    /**
     * 同意隐私协议
     */
    internal fun agree() {
        // Runs after consent is given: it starts the same loading a returning user gets, then
        // broadcasts INIT_SDK on the event bus.
        initData()
        BusUtil.post(EventBusModel("INIT_SDK", null))
    }

    override fun getPresenter(): SplashPresenter {
        return SplashPresenter(this, this)
    }

    /**
     * 跳转到默认页面
     */
    override fun jump2Main() {
        // Forwards the launch intent's data URI, if any, to the main screen. Finishing here keeps
        // back navigation from returning to the splash.
        MainActivity.startActivity(this, 1, intent?.data)
        finish()
    }

    /**
     * 活动状态
     */
    private fun homeActivity() {
        getMIPresenter().homeActivity()
    }

    override fun homeActivitySuccess(data: HomeActivityBean) {
        // Stores the flag app-wide before requesting the ad, so the ad request always follows a
        // successful activity-state response.
        AppApplication.mHomeState = data.hasActivity
        getMIPresenter().getScreenData()
        LogUtil.loge("活动状态222", "" + data.hasActivity)
    }

    override fun getHomeStatueSuccess(data: HomeStateBean) {}

    override fun getScreenDataSuccess(data: OpenScreenBean) {
        mOpenScreenBean = data
        mIvScreen.visibility = View.VISIBLE
        val imageUrl = data.imageUrl
        GlideUtil.showNetImage(this, imageUrl, mIvScreen)
        // When skipping is allowed, a skip-button impression is logged right away with the full
        // display time. trackSkipClickEvent drops that number for impressions.
        if (data.isSkip) {
            mTvJumpOver.visibility = View.VISIBLE
            mTvJumpOver.text = getString(R.string.jump_over, data.displayTime.toString())
            // intervalRange(0, displayTime, 0, 1 s) emits 0 up to displayTime-1, the first at
            // once. The label shows displayTime minus the tick, so 5 gives 5, 4, 3, 2, 1. Ticks
            // arrive on a timer thread and are moved to the main thread before they touch views.
            val subscribe = Flowable.intervalRange(0, data.displayTime, 0, 1, TimeUnit.SECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe {
                        mCountTimeSkip = data.displayTime - it
                        mTvJumpOver.text = getString(R.string.jump_over, (data.displayTime - it).toString())
                    }
            mTvJumpOver.setOnClickListener {
                // Stops the countdown before leaving so the label stops updating, then reports the
                // skip with the seconds that were left.
                if (subscribe != null && !subscribe.isDisposed) {
                    subscribe.dispose()
                }
                jump2Main()
                trackSkipClickEvent(true, mCountTimeSkip)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //神策统计
            trackSkipClickEvent(false, data.displayTime)
        } else {
            mTvJumpOver.visibility = View.GONE
        }
        // A tap on the image is wired only when the ad carries a link.
        if (data.linkUrl.isNotEmpty()) {
            mIvScreen.setOnClickListener {
                // Cancels the presenter's screen subscription and opens the main screen. When
                // UrlUtils.processUrl returns true for the link, it then opens a web page at the
                // API base URL plus the relative link on top.
                getMIPresenter().cancelScreenSubscribe()
                jump2Main()
                if (UrlUtils.processUrl(this, data.linkUrl)) {
                    WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.linkUrl)
                }
                trackScreenClickEvent(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        //统计屏幕浏览量
        if (mOpenScreenBean != null) {
            //统计广告曝光
            trackScreenClickEvent(false)
            // Logs the screen view by hand here, together with the ad impression, once the ad id
            // is set for getTrackProperties.
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
        }
        // Hands the display time to the presenter's finishScreen. Image taps cancel the
        // presenter's screen subscription first.
        getMIPresenter().finishScreen(data.displayTime)
    }

    override fun getTrackProperties(): JSONObject {
        val property = super.getTrackProperties()
        // Tags tracked events with the ad id. Before ad data arrives the id is null, and Kotlin's
        // nullable toString turns it into the text "null".
        property.put("item_id", mOpenScreenBean?.id.toString())
        property.put("item_type", "ad_id")
        return property
    }

    /**
     * Logs an ad impression (false) or an ad tap (true) on the launch page. The ad id serves as
     * both element content and item id, and the link serves as content name; empty strings and -1
     * fill the unused fields.
     */
    private fun trackScreenClickEvent(isClick: Boolean) {
        val elementContent = mOpenScreenBean?.id.toString()
        val itemId = mOpenScreenBean?.id.toString()
        val contentName = mOpenScreenBean?.linkUrl ?: ""
        trackViewAndClickEvent(isClick, "launch", "", elementContent, "ad_id", "",
                "picture", -1, itemId, "ad_id", -1, contentName, "", "")
    }

    /**
     * The seconds left are sent only for clicks; impressions pass an empty string whatever second
     * holds.
     */
    private fun trackSkipClickEvent(isClick: Boolean, second: Long) {
        val elementContent = mOpenScreenBean?.id.toString()
        trackViewAndClickEvent(isClick, "launch", "", elementContent, "ad_id", "",
                "skip", -1, "", "skip", -1, "", if (isClick) second.toString() else "", "")
    }

    override fun getLastLoginType(data: LastLoginTypeBean?) {
        // Missing data or a missing type falls back to 0.
        AppApplication.mLastLoginType = data?.lastLoginType ?: 0
    }

    /**
     * 弹出隐私权政策提示弹窗
     */
    internal fun showHintDialog() {
        // Follow-up dialog for declining. By their labels, confirm goes back to viewing the policy
        // and cancel declines and exits. setOutCancel(false) stops a tap outside from dismissing
        // it.
        NiceDialog.init()
                ?.setLayoutId(R.layout.dialog_common)
                ?.setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        (holder.getView<View>(R.id.tv_title) as TextView).text = "您需要同意隐私权政策才可继续使用示例商城"
                        (holder.getView<View>(R.id.tv_content) as TextView).text = "若您不同意隐私权政策，很遗憾我们将无法为您提供服务"
                        (holder.getView<View>(R.id.tv_cancel) as TextView).text = "不同意并退出"
                        (holder.getView<View>(R.id.tv_confirm) as TextView).text = "返回查看"
                        // Inside convertView, this is the ViewConvertListener object, not the
                        // activity. The listener classes receive it together with the dialog.
                        holder.setOnClickListener(R.id.tv_confirm, HintConfirmClickListener(this, dialog))
                        holder.setOnClickListener(R.id.tv_cancel, HintCancelClickListener(this, dialog))
                    }
                })
                ?.setGravity(Gravity.CENTER)
                ?.setOutCancel(false)
                ?.show(supportFragmentManager)
    }

    /**
     * 配置文案并弹出隐私权政策弹窗
     */
    internal fun showAgreementDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_common)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        // LinkMovementMethod is needed for the ClickableSpans in the text to react
                        // to taps. The transparent highlight hides the selection flash on a tap.
                        val toText = getToText()
                        (holder.getView<View>(R.id.tv_content) as TextView).movementMethod = LinkMovementMethod.getInstance() //开始响应点击事件
                        (holder.getView<View>(R.id.tv_content) as TextView).highlightColor = ContextCompat.getColor(this@SplashActivity, R.color.color_transparent)
                        (holder.getView<View>(R.id.tv_content) as TextView).text = toText
                        (holder.getView<View>(R.id.tv_title) as TextView).text = "温馨提示"
                        (holder.getView<View>(R.id.tv_cancel) as TextView).text = "不同意"
                        (holder.getView<View>(R.id.tv_confirm) as TextView).text = "同意"
                        holder.setOnClickListener(R.id.tv_confirm, AgreementConfirmClickListener(this, dialog))
                        holder.setOnClickListener(R.id.tv_cancel, AgreementCancelClickListener(this, dialog))
                    }
                })
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(supportFragmentManager)
    }

    /**
     * 获取隐私政策文言
     */
    internal fun getToText(): SpannableStringBuilder {
        // The offsets 21–27 and 28–34 are fixed, so they must match where the two linked titles
        // sit in the privacy_agreement string. Changing its wording or its translations means
        // updating them. End offsets are exclusive, so each range covers six characters.
        val str = getString(R.string.privacy_agreement)
        val toTextSpan = SpannableStringBuilder(str)
        val wordColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_E3353C))
        toTextSpan.setSpan(wordColor, 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        toTextSpan.setSpan(wordColor, 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each clickable span opens its document in WebWithTitleActivity. updateDrawState repaints
        // the range in the accent colour without an underline, replacing the default link look.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebWithTitleActivity.startActivity(this@SplashActivity, "https://legal.example/miniapph5/escapeclause.html")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SplashActivity, R.color.color_E3353C) // 设置文本颜色
                ds.isUnderlineText = false// 去除下划线
            }
        }
        // The second span covers 28–34 and opens the second document page.
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebWithTitleActivity.startActivity(this@SplashActivity, "https://legal.example/miniapph5/user_agreement.html")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SplashActivity, R.color.color_E3353C) // 设置文本颜色
                ds.isUnderlineText = false// 去除下划线
            }
        }
        toTextSpan.setSpan(clickableSpan, 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        toTextSpan.setSpan(clickableSpan1, 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return toTextSpan
    }

    /**
     * Page name for analytics, matching the "launch" page passed in the track calls.
     */
    override fun getScreenUrl(): String {
        return "launch"
    }

    /**
     * Paired with the manual trackViewScreen call in getScreenDataSuccess.
     */
    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getAllClassName(): String {
        return "SplashActivity"
    }

    override fun getResourceId() = R.layout.activity_splash

    private fun initLoginUI() {}

}
