/*
 * Base fragment that inflates a subclass's layout, sets up its view and data, and runs lazyLoad
 * once when the fragment is both visible and has a view. onViewCreated and setUserVisibleHint both
 * call lazyLoadVerify, which checks userVisibleHint together with the shared flags isViewLoad and
 * isLoadData. It can also register with the event bus, and it reports lifecycle and screen
 * properties to the SensorsData SDK.
 */
package com.renrotia.shop.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

abstract class BaseFragment : Fragment(),ScreenAutoTracker{

    /*******View加载，数据加载都ok，才执行懒加载*/
    private var isLoadData = false

    /**
     * Set before lazyLoadVerify in onViewCreated, so a visible hint that arrives before the view
     * exists only triggers the load later, from onViewCreated.
     */
    private var isViewLoad = false

    protected abstract fun initData()

    protected abstract fun attachLayoutRes(): Int

    protected abstract fun initView(root: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of 0 gives no view, and then the framework skips onViewCreated, so initView,
        // initData and lazyLoad never run.
        return if (attachLayoutRes() != 0) {
            inflater.inflate(attachLayoutRes(), container, false)
        } else {
            null
        }
    }

    protected open fun useEventBus():Boolean{
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here is paired with unregistering in onDestroy, and both read useEventBus,
        // so an override must return the same value each time.
        if (useEventBus()){
            BusUtil.register(this)
        }
        if (isIgnoreAutoEvent()) {
            // 在需要忽略自动埋点的 Fragment 的 onViewCreated 方法中增加如下代码
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(javaClass)
        }
        isViewLoad = true
        initView(view)
        initData()
        lazyLoadVerify()

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadVerify()
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun lazyLoadVerify() {
        if (userVisibleHint && isViewLoad && !isLoadData) {
            //执行懒加载
            lazyLoad()
            isLoadData = true
        }
    }

    protected open fun lazyLoad() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(model: EventBusModel) {
        //主线程EventBus
    }

    /**
     * 下拉刷新
     */
    companion object {
        const val PULL_DOWN_REFRESH = 0
        const val PULL_UP_LOAD = 1
    }

    /**
     * SensorsData
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun getScreenUrl(): String {
        return javaClass.name
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("page_type", screenUrl)
        properties.put("referrer_page_type", SensorsDataAPI.sharedInstance().getLastScreenUrl())
        return properties
    }

    /**
     * 是否忽略自动埋点
     * @return true 忽略, false 不忽略, default: false
     */
    protected open fun isIgnoreAutoEvent(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()){
            BusUtil.unregister(this)
        }
    }
}
