/*
 * Hosts the order list screen: a ViewPager of six MyOrderListFragment pages, one for each order
 * state from all to refund, linked to a tab strip. The starting tab comes from the pageIndex
 * intent extra. Every page switch reports a screen view, a tab click attributed to the previous
 * page, and six tab exposures. All of these go through trackClickEvent, which tags them with the
 * page name order_list.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.listener.OnPageChangeListenerImp
import com.renrotia.shop.xny.presenter.EmptyPresenter
import com.renrotia.shop.ui.adapter.ShowPagerAdapter
import com.renrotia.shop.xny.ui.fragment.MyOrderListFragment
import com.renrotia.shop.xny.viewImp.EmptyView
import kotlinx.android.synthetic.main.activity_my_order_center.*
import org.json.JSONObject

/**
 * 我的订单
 
 */
class MyOrderCenterActivity : BaseActivity<EmptyPresenter>(), EmptyView {

    private var mPageIndex = 0
    /**
     * The titles follow the same order as the fragments added in onCreate, so tab i shows status
     * i. Because the adapter is created lazily when it is assigned, mPageList is already filled by
     * then.
     */
    private val mCateGoryPageAdapter: ShowPagerAdapter by lazy {
        ShowPagerAdapter(
            supportFragmentManager,
            mutableListOf(
                getString(R.string.all),
                getString(R.string.wait_pay),
                getString(R.string.wait_send_goods),
                getString(R.string.wait_get_goods),
                getString(R.string.wait_comment),
                getString(R.string.refund)
            ),
            mPageList
        )
    }

    /**
     * Holds the name of the tab that was shown before the current swipe. It must be set in
     * onCreate before any page callback reads it, or the lateinit access would throw.
     */
    private lateinit var mLastPageName: String

    private val mPageList: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>()
    }


    override fun getScreenUrl(): String {
        return "fs_order_list"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getResourceId(): Int {
        return R.layout.activity_my_order_center
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "MyOrderCenterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.my_order))

        // For example, pageIndex 2 selects the third page and sets mLastPageName to paid.
        mPageIndex = intent.getIntExtra("pageIndex", 0)
        mLastPageName = getCardType(mPageIndex)

        mPageList.add(MyOrderListFragment.getInstance(0))
        mPageList.add(MyOrderListFragment.getInstance(1))
        mPageList.add(MyOrderListFragment.getInstance(2))
        mPageList.add(MyOrderListFragment.getInstance(3))
        mPageList.add(MyOrderListFragment.getInstance(4))
        mPageList.add(MyOrderListFragment.getInstance(5))
        mVpOrderPage?.adapter = mCateGoryPageAdapter
        mVpOrderPage?.offscreenPageLimit = 1
        mVpOrderPage.currentItem = mPageIndex
        mTlTabLayout.setupWithViewPager(mVpOrderPage)
        mVpOrderPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                // The order of these steps matters: the click uses the old mLastPageName before it
                // is replaced. For example, going from page 2 to page 4 sends a click for page
                // paid with target finished, then six exposures tagged finished, then stores
                // finished.
                trackDetailEvent()
                trackClickEvent(
                    true, mLastPageName,
                    "top_tab", "", getCardType(position), "tab", "", -1
                )
                trackViewMate(false, getCardType(position))
                mLastPageName = getCardType(position)
            }
        })
        // The first exposure pass uses all as the page attribute, whatever the starting index is.
        trackViewMate(false, "all")
    }

    fun getCurrentPageName(): String {
        return getCardType(mVpOrderPage.currentItem)
    }


    /**
     * Sends six events, one for each tab id in tab order, and each carries the given click flag
     * and page attribute.
     */
    private fun trackViewMate(isClick: Boolean, currentStatus: String) {
            trackClickEvent(isClick, currentStatus, "top_tab", "", "all", "tab", "", -1)
            trackClickEvent(isClick, currentStatus, "top_tab", "", "new", "tab", "", -1)
            trackClickEvent(isClick, currentStatus, "top_tab", "", "paid", "tab", "", -1)
            trackClickEvent(isClick, currentStatus, "top_tab", "", "received", "tab", "", -1)
            trackClickEvent(isClick, currentStatus, "top_tab", "", "finished", "tab", "", -1)
            trackClickEvent(isClick, currentStatus, "top_tab", "", "refund", "tab", "", -1)
    }

    private fun trackDetailEvent() {
        SensorsDataAPI.sharedInstance()
            .trackViewScreen(this@MyOrderCenterActivity)
    }

    override fun getTrackProperties(): JSONObject {
        val props = super.getTrackProperties()
        // Tags the base tracking properties with the name of the current tab.
        props.put("page_attr", getOrderType())
        return props
    }

    /**
     * Unlike getCardType, this returns an empty string for an index outside 0..5.
     */
    private fun getOrderType(): String {
        return when (mVpOrderPage.currentItem) {
            0 -> "all"
            1 -> "new"
            2 -> "paid"
            3 -> "received"
            4 -> "finished"
            5 -> "refund"
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // A screen view is reported on every return to the foreground as well as on each tab
        // switch.
        trackDetailEvent()
    }


    override fun onLeftBack() {
        finish()
    }


    companion object {
        /*pageIndex 0为全部订单 1为待付款 2为代发货 3为待收货 4为已完成 5为退款、售后*/
        fun startActivity(activity: Activity, pageIndex: Int) {
            // pageIndex is stored as an int extra and read back in onCreate.
            val intent = Intent(activity, MyOrderCenterActivity::class.java)
            intent.putExtra("pageIndex", pageIndex)
            activity.startActivity(intent)
        }
    }


    /**
     * Maps a page index to its tracking name. Any unknown index falls back to all.
     */
    fun getCardType(position: Int): String {
        return when (position) {
            0 -> "all"
            1 -> "new"
            2 -> "paid"
            3 -> "received"
            4 -> "finished"
            5 -> "refund"
            else -> "all"
        }
    }


    fun trackClickEvent(
        isClick: Boolean,
        pageAttr: String,
        cardType: String,
        cardId: String,
        materId: String,
        materType: String,
        link: String,
        position: Int,
        mateName: String = "",
        mateAttr: String = ""
    ) {
        // Forwards to the base tracker with order_list as the page name and -1 or null in the
        // unused slots. In this call cardId is passed before cardType.
        trackViewAndClickEvent(
            isClick,
            "order_list",
            pageAttr,
            "",
            "",
            cardId,
            cardType,
            -1,
            materId,
            materType,
            position,
            link,
            mateName,
            null,
            mateAttr
        )
    }

}
