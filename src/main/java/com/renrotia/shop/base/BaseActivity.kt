/*
 * Base for screens that share one frame layout. onCreate sets the frame, locks portrait, sizes the
 * status-bar spacer, inflates the subclass layout into fl_content, wires the back button and
 * optionally joins the event bus, then calls initView and then initData. Subclasses supply the
 * layout id and the two init hooks. They opt into events by overriding useEventBus, which is read
 * both at create and at destroy so registering and unregistering stay paired.
 */
package com.renrotia.shop.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.renrotia.shop.R
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

abstract class BaseActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Lazy, so the dialog is only built the first time a loading helper is called.
     */
    protected val loadingProgress: LoadingProgress by lazy { LoadingProgress(this) }

    protected abstract fun attachLayoutRes(): Int
    protected abstract fun initView()
    protected abstract fun initData()
    /**
     * Returning true makes Sensors skip auto-tracking for this activity class.
     */
    protected open fun isIgnoreAutoEvent() = false
    companion object {
        const val PULL_DOWN_FRESH = 0
        const val PULL_UP_LOAD = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base layout must hold fl_content; the status bar, back, title and title-bar views
        // are looked up with safe calls, so they may be absent.
        setContentView(R.layout.activity_base)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initStatusBar()
        // A layout id of 0 means the screen shows only the base layout.
        if (attachLayoutRes() != 0) {
            LayoutInflater.from(this).inflate(attachLayoutRes(), findViewById<FrameLayout>(R.id.fl_content))
        }
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // useEventBus must give the same answer here and in onDestroy, or registration and
        // unregistration fall out of step.
        if (useEventBus()) {
            BusUtil.register(this)
        }
        if (isIgnoreAutoEvent()) {
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(javaClass)
        }
        // initView runs first so views exist by the time initData fills them.
        initView()
        initData()
    }

    private fun initStatusBar() {
        val view = findViewById<View>(R.id.view_status_bar)
        // If the spacer view is missing, layoutParams is null and the height is left untouched.
        val layoutParams = view?.layoutParams
        layoutParams?.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.view_status_bar)?.layoutParams = layoutParams
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.color_white)
                .init()
    }


    protected fun setStatusBarViewVisibility(state: Int) {
        findViewById<View>(R.id.view_status_bar)?.visibility = state
    }

    protected fun setStatusBarColor(@ColorRes colorId: Int) {
        findViewById<View>(R.id.view_status_bar)?.setBackgroundResource(colorId)
    }

    /**
     * requestEachCombined emits one combined result whose granted flag is true only when every
     * permission is granted, so a single denial runs onFailure.
     */
    protected open fun checkPermission(permissions: Array<String>, onSuccess: (() -> Unit)? = null, onFailure: (() -> Unit)? = null) {
        RxPermissions(this)
                .requestEachCombined(*permissions)
                .subscribe {
                    if (it.granted) {
                        onSuccess?.invoke()
                    } else {
                        onFailure?.invoke()
                    }
                }
    }

    protected fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    protected fun setTitleVisibility(state: Int) {
        findViewById<RelativeLayout>(R.id.rl_title)?.visibility = state
    }


    /**
     * toast
     */
    protected fun showMsg(msg: String) {
        ToastUtil.showToastShort(this, msg)
    }

    /**
     * The message is ignored while the dialog is already showing, because the guard skips a second
     * show.
     */
    protected fun showLoadingView(msg: String = getString(R.string.loading)) {
        if (!loadingProgress.isShowing) {
            loadingProgress.showLoading(msg)
        }
    }

    /**
     * Calling this when nothing is showing does nothing.
     */
    protected fun dismissLoadingView() {
        if (loadingProgress.isShowing) {
            loadingProgress.dismiss()
        }
    }


    /**
     * 神策上报
     */
    override fun getScreenUrl(): String {
        return this.javaClass.name
    }

    /**
     * page_type is this screen's fully qualified class name, and referrer_page_type is the
     * previous screen reported by Sensors.
     */
    override fun getTrackProperties(): JSONObject {

        val json = JSONObject()
        json.put("page_type", getScreenUrl())
        json.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        LogUtil.loge("来源activity", SensorsDataAPI.sharedInstance().lastScreenUrl)
        return json
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            BusUtil.unregister(this)
        }
    }

    /**
     * EventBus事件收发
     */

    protected open fun useEventBus() = false

    /**
     * Because sticky is true, a subclass that enables the bus receives the latest sticky
     * EventBusModel as soon as it registers; the default body ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onEventMainThread(busModel: EventBusModel) {
    }
}
