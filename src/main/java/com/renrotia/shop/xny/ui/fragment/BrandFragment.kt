/*
 * Shows brand categories as a vertical tab list beside a single child detail fragment for the
 * selected category. On every start, and on pull-to-refresh, the presenter loads the category
 * list. Its success callback fills mCateGoryList, builds the detail fragment for the first row,
 * installs the tab adapter and styles tab 0. Choosing a tab restyles the tabs, makes the same
 * detail fragment reload with that row's id and title, and stores the id for tracking. An
 * event-bus message can also replace the search box hint.
 */
package com.renrotia.shop.xny.ui.fragment

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.renrotia.shop.R
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseFragment
import com.renrotia.shop.xny.bean.BrandCateBean
import com.renrotia.shop.xny.bean.BrandWallNavBean
import com.renrotia.shop.xny.listener.OnTabSelectedListener
import com.renrotia.shop.xny.presenter.BrandWallPresenter
import com.renrotia.shop.xny.ui.adapter.CateGoryTabAdapter
import com.renrotia.shop.xny.utils.UmengEventUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.BrandWallView
import com.renrotia.shop.xny.widget.SearchView
import kotlinx.android.synthetic.main.fragment_brand.*
import org.json.JSONObject
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

class BrandFragment :BaseFragment<BrandWallPresenter>(), BrandWallView,OnRefreshLoadMoreListener {


    private lateinit var mCateGoryTabAdapter: CateGoryTabAdapter
    /**
     * Positions here match tab positions, because the tab listener and setTabStyle index it
     * directly; it must hold exactly the rows given to the adapter.
     */
    private val mCateGoryList: MutableList<BrandCateBean> by lazy { arrayListOf<BrandCateBean>() }
    private var mDefaultWord:String? = null
    /**
     * The one detail fragment shown in fl_layout. A new one is made on each successful load, while
     * tab changes reuse it through freshData.
     */
    private var mFragment: Fragment? = null
    /**
     * Id of the last clicked category, or null until the first click; it is reported as page_attr.
     */
    private var mCurrentCateId:String? = null
    private var mHintText :String = ""


    override fun getPresenter(): BrandWallPresenter {
        return BrandWallPresenter(mActivity as Activity,this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_brand
    }

    override fun initView() {

        // Filled by getInstance; null when no default word was passed.
        mDefaultWord = arguments?.getString("default")
        mVtTabCategory?.addOnTabSelectedListener(object : OnTabSelectedListener() {
            override fun onTabSelected(tab: TabView?, position: Int) {
                setTabStyle(position)
                clickBandEvent(mCateGoryList[position])
            }
        })
        // 统计
        UmengEventUtil.eventParam(mActivity!!,"view_brand",
                mapOf(
                        Pair("user_id",UserUtil.getUserId()),
                        Pair("is_new",if (UserUtil.getUserData().isUpdate) 1 else 0)))
        setDefaultWord(mDefaultWord)
        refresh?.setOnRefreshLoadMoreListener(this)
        refresh?.setEnableRefresh(true)
        // Load-more stays off, so the empty onLoadMore is never needed.
        refresh?.setEnableLoadMore(false)
    }

    //品牌栏目
    override fun getBrandWallColumnSuccess(data: BrandWallNavBean) {

        // Refresh is switched off on any success, even with no rows, so pull-to-refresh only works
        // until the first successful load.
        refresh?.setEnableRefresh(false)
        val rows = data.rows
        // Null or empty rows leave the list, tabs and detail fragment as they were.
        if (rows != null && rows.size > 0) {
            mCateGoryList.clear()
            mCateGoryList.addAll(rows)
            // The fragment is created before setTabStyle(0), so that call also sends freshData
            // with the same id and title it was built with.
            mFragment = BrandDetailsFragment.getInstance(mCateGoryList[0].id,mCateGoryList[0].title)
            replaceFragment()
            mCateGoryTabAdapter = CateGoryTabAdapter(mCateGoryList)
            mVtTabCategory?.setTabAdapter(mCateGoryTabAdapter)
            setTabStyle(0)
            //执行第一次点击事件
            if (mCateGoryList.isEmpty()) return
            // Marks row 0 as the current category and logs it as the first click.
            clickBandEvent(mCateGoryList[0])
        }
    }

    override fun onResume() {
        super.onResume()
        mCurrentCateId?.let {
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            // When this fragment is shown again, the child detail fragment is reported to Sensors
            // as the viewed screen.
            mFragment?.let {SensorsDataAPI.sharedInstance().trackViewScreen(mFragment) }
        }
    }

    override fun getTrackProperties(): JSONObject {
        val jsonObject = super.getTrackProperties()
        // May be null if no category has been clicked yet.
        jsonObject.put("page_attr", mCurrentCateId)
        return jsonObject
    }

    private fun clickBandEvent(data: BrandCateBean) {
        mCurrentCateId = data.id.toString()
        UmengEventUtil.eventParam(mActivity!!,"click_brand",
                mapOf(Pair("brand_id",data.id),
                        Pair("user_id",UserUtil.getUserId())))

    }



    //设置搜索框
    fun setDefaultWord(defaultWord:String?){
        mDefaultWord = defaultWord
        mSvSearch?.setDefaultWord(defaultWord)
    }




    /**
     * Every tab is first reset to a gray background, normal weight and two lines, then the chosen
     * one is made white and bold, and its neighbours get corner drawables.
     */
    private fun setTabStyle(position: Int) {
        for (i in 0..mCateGoryList.size){
            val tabView = mVtTabCategory?.getTabAt(i)
            tabView?.setBackgroundResource(R.color.color_F8F8F8)
            tabView?.titleView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            tabView?.titleView?.maxLines = 2
        }
        val tabView = mVtTabCategory?.getTabAt(position)
        tabView?.setBackgroundResource(R.color.white)
        tabView?.titleView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tabView?.titleView?.setTextColor(ContextCompat.getColor(mActivity!!,R.color.color_text))
        if (position > 0 ){
            mVtTabCategory?.getTabAt(position - 1)?.setBackgroundResource(R.drawable.bottom_right_gray6)
        }
        // With 5 tabs and position 2, tab 1 gets bottom_right_gray6 and tab 3 gets
        // top_right_gray6. With position 0 only tab 1 changes, and with position 4 only tab 3
        // changes.
        if (position < mCateGoryList.size - 1){
            mVtTabCategory?.getTabAt(position + 1)?.setBackgroundResource(R.drawable.top_right_gray6)
        }
        //刷新详情
        if (mFragment is BrandDetailsFragment){
            (mFragment as BrandDetailsFragment).freshData(mCateGoryList[position].id,mCateGoryList[position].title)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * The indicator is closed at once, before any data returns; results arrive later through
     * getBrandWallColumnSuccess.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //... 刷新之后的动作
        refresh?.finishRefresh();
        //执行刷新第一级标签
        mIPresenter.getBrandWallColumn()
    }




    override fun onStart() {
        super.onStart()
        // Each start scrolls the tabs to the top and reloads. A successful reload builds a new
        // detail fragment for the first category, so coming back resets the selection.
        mVtTabCategory.fullScroll(View.FOCUS_UP)
        mIPresenter.getBrandWallColumn()
    }

    //切换fragment
    private fun replaceFragment() {
        val fragmentManager = childFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        // Needs mFragment set, which holds because this only runs right after the assignment in
        // getBrandWallColumnSuccess. commitAllowingStateLoss lets the change go through even after
        // state was saved.
        beginTransaction.replace(R.id.fl_layout, mFragment!!)
        beginTransaction.commitAllowingStateLoss()
    }

    // 接收传递过来的数据，刷新 推荐默认搜
    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        // Only REFRESH_SEARCH_HINT_EVENT is handled. Its payload is cast to String, so any other
        // type throws ClassCastException.
        when (model.eventBusAction) {
            "REFRESH_SEARCH_HINT_EVENT" -> {
                //刷新 搜索默认带
                mHintText = model.eventBusObject as String
                mSvSearch?.setDefaultWord(mHintText)
            }
        }
    }


    companion object {
        /**
         * Stores the word under "default", the key initView reads back.
         */
        fun getInstance(default:String?):BrandFragment{
            val brandFragment = BrandFragment()
            val bundle = Bundle()
            bundle.putString("default",default)
            brandFragment.arguments = bundle
            return brandFragment
        }
    }

    override fun getAllClassName(): String {
        return "BrandFragment"
    }

    override fun getScreenUrl(): String {
        return "brand_list"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

}
