/*
 * Supplies the shared activity lifecycle for screens driven by a presenter of type P. onCreate
 * sets the layout, the status and navigation bar styling and bus registration, and onDestroy
 * undoes the registration and detaches the presenter. Analytics comes in two parts: the
 * ScreenAutoTracker overrides feed the SDK's automatic page views, and trackViewAndClickEvent
 * builds manual click or exposure events from getEventJsonParam plus optional fields. Events
 * arrive as EventBusModel on the main thread through onEventMainThread, which does nothing unless
 * a subclass overrides it.
 */
package com.renrotia.shop.xny.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.renrotia.shop.R
import com.renrotia.shop.interfaces.IPresenter
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.utils.SensorsEventUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Base of the xny screens: sets getResourceId() as the content (0 = none), registers every
 * instance on the bus, and adds the title bar (layout_xny_title) only when initActivityTitle is
 * called.
 */
abstract class BaseActivity<P : IPresenter> : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Lazy, so the subclass's getPresenter() runs only on first access, after construction.
     * onDestroy reads it, so a presenter is created even if the screen never used one.
     */
    val mIPresenter: P by lazy { getPresenter() }

    /**
     * Holds the last manual event payload built by trackViewAndClickEvent; null until the first
     * call.
     */
    protected var mEventJsonObject: JSONObject? = null

    /**
     * The shared prefix plus the subclass's own name, sent as current_page_url.
     */
    val completeClassName: String
        get() = Constant.APP_CLASS_NAME + getAllClassName()

    abstract fun getPresenter(): P

    abstract fun getResourceId(): Int

    abstract fun getAllClassName(): String

    open fun onLeftBack() {
        finish()
    }

    open fun isIgnoreAutoEvent() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout id 0 lets a subclass set its own content view.
        if (getResourceId() != 0) {
            setContentView(getResourceId())
        }
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.color_white)
                .init()
        // Pairs with unregister in onDestroy, so the subscription lasts for the activity's whole
        // life.
        BusUtil.register(this)
        if (isIgnoreAutoEvent()) {
            // Opting out here excludes this activity class from the SDK's automatic tracking.
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(javaClass)
        }
    }

    /**
     * Puts the title bar above the content on the first call (unless the layout already has one,
     * e.g. by including layout_xny_title); later calls only change the texts. The right text is
     * shown only when given.
     */
    fun initActivityTitle(title: String = "", rightText: String = "") {
        var bar = findViewById<View>(R.id.mViewTitle)
        if (bar == null) {
            val content = findViewById<ViewGroup>(android.R.id.content)
            bar = LayoutInflater.from(this).inflate(R.layout.layout_xny_title, content, false)
            // The top padding grows by the status bar height so the bar's contents sit below the
            // status bar.
            bar.setPadding(bar.paddingLeft, bar.paddingTop + CommonUtil.getStatusBarHeight(this), bar.paddingRight, bar.paddingBottom)
            val box = LinearLayout(this)
            box.orientation = LinearLayout.VERTICAL
            box.addView(bar)
            // The first child of the content frame is the layout from setContentView. It moves
            // into a vertical box below the bar, with zero height and weight 1 so it fills the
            // rest of the screen. If no content was set, the box holds only the bar.
            val root = content.getChildAt(0)
            if (root != null) {
                content.removeView(root)
                box.addView(root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            content.addView(box, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // Each lookup is null-safe, so a custom bar that lacks one of these ids still works. The
        // back arrow calls onLeftBack, which by default finishes the activity.
        bar!!.findViewById<View>(R.id.mIvTitleLeftBack)?.setOnClickListener { onLeftBack() }
        bar.findViewById<TextView>(R.id.mTvTitleCenterTxt)?.text = title
        bar.findViewById<TextView>(R.id.mTvTitleRightTxt)?.let {
            it.text = rightText
            it.visibility = if (rightText.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Checks isShowing first so that repeated show or hide requests don't show or dismiss twice.
     */
    fun setLoadingView(isShow: Boolean, loading: LoadingProgress) {
        if (isShow) {
            if (!loading.isShowing) {
                loading.showLoading()
            }
        } else if (loading.isShowing) {
            loading.dismiss()
        }
    }

    /**
     * The common Sensors properties of this screen.
     */
    protected fun getEventJsonParam(): JSONObject {
        val json = JSONObject()
        json.put("current_page_url", completeClassName)
        json.put("page_type", getScreenUrl())
        json.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        return json
    }

    /**
     * Sends a click (isClick) or exposure event; empty values and positions below 0 are left out.
     */
    fun trackViewAndClickEvent(isClick: Boolean, pageType: String, pageAttr: String, itemId: String, itemType: String,
                               specId: String, cardType: String, cardLocat: Int, materID: String, materType: String,
                               materLocat: Int, link: String, materName: String = "", prdctID: String? = null,
                               pageSrc: String = "", sellType: String = "", sellLabel: String = "", sellFrom: String = "",
                               sellParams: String = "", mateAttr: String = "") {
        // A new payload is built on each call and also kept in mEventJsonObject for subclasses.
        mEventJsonObject = getEventJsonParam()
        val json = mEventJsonObject!!
        json.put("page_type", pageType)
        putNotEmpty(json, "page_attr", pageAttr)
        putNotEmpty(json, "item_id", itemId)
        putNotEmpty(json, "item_type", itemType)
        putNotEmpty(json, "card_id", specId)
        putNotEmpty(json, "card_type", cardType)
        // card_position is sent as given, while material_position becomes one-based: a materLocat
        // of 0 is sent as 1.
        if (cardLocat >= 0) json.put("card_position", "$cardLocat")
        putNotEmpty(json, "material_id", materID)
        putNotEmpty(json, "material_type", materType)
        if (materLocat >= 0) json.put("material_position", "${materLocat + 1}")
        putNotEmpty(json, "material_link", link)
        putNotEmpty(json, "material_name", materName)
        putNotEmpty(json, "product_id", prdctID)
        putNotEmpty(json, "page_source", pageSrc)
        putNotEmpty(json, "sell_type", sellType)
        putNotEmpty(json, "sell_label", sellLabel)
        putNotEmpty(json, "sell_from", sellFrom)
        putNotEmpty(json, "sell_params", sellParams)
        putNotEmpty(json, "material_attr", mateAttr)
        if (isClick) {
            SensorsEventUtils.trackClickEvent(json)
        } else {
            SensorsEventUtils.trackMaterialEvent(json)
        }
    }

    private fun putNotEmpty(json: JSONObject, key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            json.put(key, value)
        }
    }

    /**
     * 神策上报
     */
    override fun getScreenUrl(): String {
        // The fully qualified class name serves as page type for the SDK's automatic page views
        // and in the manual event payloads.
        return this.javaClass.name
    }

    override fun getTrackProperties(): JSONObject {
        val json = JSONObject()
        json.put("page_type", getScreenUrl())
        json.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        return json
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtil.unregister(this)
        // Runs on every destroy, including one caused by a configuration change, so the presenter
        // is detached each time.
        mIPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(model: EventBusModel) {
    }
}
