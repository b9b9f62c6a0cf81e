/*
 * Gives fragments the same presenter, bus and analytics plumbing as the activity base, plus a
 * one-time lazy load. isViewLoad and isLoadData gate lazyInit(): it runs from whichever comes
 * last, onViewCreated or setUserVisibleHint(true), and only while userVisibleHint is true. That
 * hint is true unless something sets it false, so a fragment outside such a pager runs lazyInit
 * straight from onViewCreated. The SensorsDataAutoTrackHelper calls pass lifecycle and visibility
 * changes to the SDK's fragment tracking.
 */
package com.renrotia.shop.xny.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.interfaces.IPresenter
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.utils.SensorsEventUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Base of the xny fragments: inflates getResourceId(), calls initView() once the view exists and
 * lazyInit() once on the first visible time; every instance is registered on the bus.
 */
abstract class BaseFragment<P : IPresenter> : Fragment(), ScreenAutoTracker {

    /**
     * Set in onAttach; null when the host context is not an Activity.
     */
    var mActivity: Activity? = null

    val mIPresenter: P by lazy { getPresenter() }

    /**
     * Never reset once set. Because isLoadData also stays true, a destroyed and recreated view
     * does not run lazyInit again.
     */
    private var isViewLoad = false

    private var isLoadData = false

    abstract fun getPresenter(): P

    abstract fun getResourceId(): Int

    abstract fun initView()

    abstract fun getAllClassName(): String

    open fun lazyInit() {
    }

    open fun isIgnoreAutoEvent(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as? Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Layout id 0 yields no view. The framework then skips onViewCreated, so initView,
        // lazyInit and bus registration do not happen.
        return if (getResourceId() != 0) inflater.inflate(getResourceId(), container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusUtil.register(this)
        if (isIgnoreAutoEvent()) {
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(javaClass)
        }
        // isViewLoad must be true before lazyLoadVerify runs, and initView runs first so that
        // lazyInit can use the views it sets up.
        isViewLoad = true
        initView()
        lazyLoadVerify()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint that arrives before the view exists does nothing here; onViewCreated repeats the
        // check later.
        if (isVisibleToUser) {
            lazyLoadVerify()
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun lazyLoadVerify() {
        // Example: in a pager, onViewCreated on an off-screen page finds the hint false and skips.
        // The later setUserVisibleHint(true) passes all three checks and runs lazyInit once.
        if (userVisibleHint && isViewLoad && !isLoadData) {
            isLoadData = true
            lazyInit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Uses the same guard as the activity version against a double show or dismiss.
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
     * Sends a click (isClick) or exposure event; null or empty values and negative positions are
     * left out.
     */
    fun newTrackViewAndClickEvent(isClick: Boolean, pageType: String?, pageAttr: String?, itemId: String?, itemType: String?,
                                  specId: String?, prdctID: String?, cardId: String?, cardType: String?, cardPosition: Int,
                                  materId: String?, materType: String?, materPosition: Int?, link: String?) {
        val json = JSONObject()
        json.put("current_page_url", Constant.APP_CLASS_NAME + getAllClassName())
        // A null or empty pageType falls back to the class name used for automatic page views.
        json.put("page_type", if (pageType.isNullOrEmpty()) getScreenUrl() else pageType)
        json.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        putNotEmpty(json, "page_attr", pageAttr)
        putNotEmpty(json, "item_id", itemId)
        putNotEmpty(json, "item_type", itemType)
        putNotEmpty(json, "spec_id", specId)
        putNotEmpty(json, "product_id", prdctID)
        putNotEmpty(json, "card_id", cardId)
        putNotEmpty(json, "card_type", cardType)
        // Unlike the activity version, card_position is one-based here too: 0 is sent as 1.
        if (cardPosition >= 0) json.put("card_position", "${cardPosition + 1}")
        putNotEmpty(json, "material_id", materId)
        putNotEmpty(json, "material_type", materType)
        // A null materPosition leaves the key out, just as a negative one does.
        if (materPosition != null && materPosition >= 0) json.put("material_position", "${materPosition + 1}")
        putNotEmpty(json, "material_link", link)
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

    override fun getScreenUrl(): String {
        return javaClass.name
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("page_type", screenUrl)
        properties.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        return properties
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(model: EventBusModel) {
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtil.unregister(this)
        // mIPresenter is lazy, so this creates the presenter through getPresenter() if the
        // fragment never used it.
        mIPresenter.detachView()
    }
}
