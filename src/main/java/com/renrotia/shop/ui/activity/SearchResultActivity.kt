/*
 * Shows a search result screen: a two-column staggered grid of goods loaded through the presenter,
 * a row of condition chips, a horizontal screen bar whose expanded options appear in a two-column
 * grid, and a header row of related categories. Most user actions (tab sort, chip add or remove,
 * confirm, reset, pull refresh) end in refreshData, which resets to page 1 and calls searchGoods,
 * while load-more calls searchGoods with the already advanced page. searchGoods builds a fastjson
 * filter from mSearchCond, the confirmed picks in the last response and the category chips, then
 * sends a SearchGoodsRequest. searchGoodsSuccess stores that response, replaces or appends the
 * lists and advances mCurrentPage.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.mvp.presenter.SearchResultPresenter
import com.renrotia.shop.mvp.viewImp.SearchResultView
import com.renrotia.shop.request.SearchGoodsRequest
import com.renrotia.shop.ui.adapter.ConditionAdapter
import com.renrotia.shop.ui.adapter.HomeListAdapter
import com.renrotia.shop.ui.adapter.ScreenAdapter
import com.renrotia.shop.ui.adapter.ScreenDetailsAdapter
import com.renrotia.shop.ui.adapter.SearchKindAdapter
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel

import kotlinx.android.synthetic.main.activity_search_result.*
import kotlinx.android.synthetic.main.header_search_goods.view.*

import org.json.JSONObject

//搜索结果页
class SearchResultActivity : BaseMvpActivity<SearchResultPresenter>(), SearchResultView, OnRefreshLoadMoreListener, View.OnClickListener {

    private val mHomeListAdapter by lazy { HomeListAdapter(ArrayList()) }
    private val mConditionAdapter by lazy { ConditionAdapter(ArrayList()) }
    private val mScreenAdapter by lazy { ScreenAdapter(ArrayList()) }
    private val mSearchKindAdapter by lazy { SearchKindAdapter(ArrayList()) }
    private val mScreenDetailsAdapter by lazy { ScreenDetailsAdapter(ArrayList()) }
    /**
     * Inflated once and added as the goods adapter's header; it holds rv_search_kind, the
     * related-category row.
     */
    private val mSearchGoodsHeaderView by lazy { View.inflate(this, R.layout.header_search_goods, null) }
    private val mEmptyLayoutView by lazy { View.inflate(this, R.layout.layout_empty, null) }
    /**
     * One TextView shared by all tabs: it is moved onto whichever tab is selected as its custom
     * view.
     */
    private val mTabTextView by lazy { View.inflate(this, R.layout.tab_text_view, null) as TextView }

    /**
     * Next page to request: set to 1 by refreshData and incremented in searchGoodsSuccess only
     * while it is below totalPage.
     */
    private var mCurrentPage = 1
    /**
     * Vertical scroll accumulated since the last refresh, used only to show or hide the
     * back-to-top button.
     */
    private var totalDy: Int = 0
    /**
     * Sort sent in the request: 1 for tab 0, 2 for tab 1, and 3 (rising) or 4 (falling) for tab 2
     * as set by cutRiseState.
     */
    private var sortWay = 1
    private var isRise = true
    /**
     * Never set back to false once a chip is deleted; while true, searchGoods may drop
     * third_category when no category chips remain.
     */
    private var isDeleteCondition = false //辨别是否删除了搜索条件
    private var mHintText = ""
    private var mSearchKeyword = "" //根据关键词搜索的字符串
    /**
     * Overwritten by searchGoods with the filter it just sent, so each search starts from the
     * previous one's filter.
     */
    private var mSearchCond = "" //筛选条件的json字符串
    /**
     * Parsed as a JSON array of CategoryListBean and emptied after its first use in searchGoods.
     */
    private var mSearchPop = "" //用户想要再去搜索的东西 压入
    /**
     * Last response; its searchCond groups carry the confirmed picks (pitKeyList) merged into the
     * filter, and anewSearch clears it.
     */
    private var mSearchGoodsBean: SearchGoodsBean? = null


    /**
     * Message 0 scrolls the goods list to the top; searchGoodsSuccess posts it 100 ms after page 1
     * replaces the list, and onDestroy removes it.
     */
    private val mHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 0) {
                    rv_search_goods?.scrollToPosition(0)
                }
            }
        }
    }


    /**
     * Adds the current keyword and a fixed "word" type to the properties the base class reports.
     */
    override fun getTrackProperties(): JSONObject {   //用于统计
        return super.getTrackProperties().apply {
            put("item_id", mSearchKeyword)
            put("item_type", "word")
        }
    }


    override fun getScreenUrl(): String {
        return "search_list"
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_result
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        setTitleVisibility(View.GONE)
        initSearchGoods()
        initCondition()
        initScreen()
        initScreenDetails()
        // Reselecting a tab only logs; only a change of tab sets the sort and triggers a new
        // search.
        tl_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                LogUtil.loge("TabLayout", "onTabReselected")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                LogUtil.loge("TabLayout", "onTabUnselected")
                // Detaches the shared mTabTextView from the old tab before onTabSelected puts it
                // on the new one.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtil.loge("TabLayout", "onTabSelected")
                tab?.apply {
                    mTabTextView.text = text
                    customView = mTabTextView
                    when (tab.position) {
                        0 -> {
                            sortWay = 1
                            fl_sort?.setClickable(false)
                            iv_sort?.setImageResource(R.mipmap.icon_sort0)
                        }
                        1 -> {
                            sortWay = 2
                            fl_sort?.setClickable(false)
                            iv_sort?.setImageResource(R.mipmap.icon_sort0)
                        }
                        // Tab 2 always starts rising (sortWay 3) and enables fl_sort; each click
                        // flips isRise, so the first click gives sortWay 4 and a fresh search.
                        2 -> {
                            isRise = true
                            cutRiseState()
                            fl_sort?.setClickable(true)
                            fl_sort?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    isRise = !isRise
                                    cutRiseState()
                                    refreshData()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v)//用于统计
                                }

                            })
                        }
                    }
                    // Runs for every tab change, so switching sort always reloads from page 1.
                    refreshData()
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)//用于统计
            }
        })
        // Tab 0 gets the custom view directly, which does not fire onTabSelected; the first
        // request comes from initData.
        mTabTextView.text = getString(R.string.comprehensive)
        tl_layout?.getTabAt(0)?.customView = mTabTextView
        srl_refresh_layout?.setOnRefreshLoadMoreListener(this)
        tv_cancel?.setOnClickListener(this)
        view_bg?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
        tv_reset?.setOnClickListener(this)
        ll_search_layout?.setOnClickListener(this)
        iv_slide_top?.setOnClickListener(this)
    }

    override fun initData() {
        // Missing extras become empty strings; a non-empty keyword becomes the first chip, while
        // the mSearchPop chips are added later by searchGoods.
        mSearchKeyword = intent.getStringExtra(M_SEARCH_KEYWORD) ?: ""
        mSearchCond = intent.getStringExtra(M_SEARCH_COND) ?: ""
        mSearchPop = intent.getStringExtra(M_SEARCH_POP) ?: ""
        addConditionBean(mSearchKeyword)
        refreshData()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                finish()
            }
            R.id.iv_slide_top -> {
                rv_search_goods?.smoothScrollToPosition(0)
            }
            R.id.view_bg -> {
                closeScreen()
            }
            R.id.tv_confirm -> {
                confirmData()
            }
            // Clears the confirmed picks of the current screen group, drops its key from
            // mSearchCond and reloads page 1.
            R.id.tv_reset -> {
                resetData()
                mScreenDetailsAdapter?.notifyDataSetChanged()
                refreshData()
            }
            R.id.ll_search_layout -> {
                // Opens the word screen with all chip titles joined by spaces as the current
                // words.
                SearchWordsActivity.skip(this, getMergeSearchWords(), mHintText,1)
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)//用于统计
    }

    /**
     * 初始化商品列表相关
     */
    private fun initSearchGoods() {
        rv_search_goods?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_search_goods?.adapter = mHomeListAdapter
        mHomeListAdapter.addHeaderView(mSearchGoodsHeaderView)
        mHomeListAdapter.setOnItemChildClickListener { _, view, position ->
            val bean: GetIndexRowBean = mHomeListAdapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.gl_goods_root -> {
                    GoodsDetailsActivity.skip(this, bean.spuNo)
                }
            }
        }
        rv_search_goods?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                LogUtil.loge("totalDy", totalDy.toString())
                // Sums each scroll delta: scrolling down 12 then up 5 gives 7, which is under 10
                // and hides the button again.
                totalDy += dy
                if (totalDy < 10) { //滑动距离足够后才显示回到顶部
                    iv_slide_top?.visibility = View.INVISIBLE
                } else {
                    iv_slide_top?.visibility = View.VISIBLE
                }
            }
        })
        // Called here because its RecyclerView lives in the header view, not in the activity
        // layout.
        initSearchKind()
    }

    /**
     * 初始化相关分类
     */
    private fun initSearchKind() {
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mSearchGoodsHeaderView.rv_search_kind.layoutManager = mLinearLayoutManager
        mSearchGoodsHeaderView.rv_search_kind.adapter = mSearchKindAdapter
        // A tapped related category becomes a chip with its own key, so the next searchGoods sends
        // that key in third_category.
        mSearchKindAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: SearchGoodsBean.CategoryListBean = mSearchKindAdapter.getItem(position)
                    ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.ll_search_kind_root -> {
                    mConditionAdapter?.addData(bean)
                    refreshData()
                }
            }
        }
    }

    /**
     * 初始化二级分类筛选条件
     */
    private fun initCondition() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_condition?.layoutManager = linearLayoutManager
        rv_condition?.adapter = mConditionAdapter
        mConditionAdapter.setOnItemChildClickListener { _, view, position ->
            val bean: SearchGoodsBean.CategoryListBean = mConditionAdapter.getItem(position)
                    ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.iv_delete_condition -> {
                    // Marks that a chip was removed; when the last chip goes, the clear event is
                    // posted and the screen closes instead of searching again.
                    isDeleteCondition = true
                    mConditionAdapter.remove(position)
                    if (mConditionAdapter.getData()!!.size == 0) {
                        BusUtil.post(EventBusModel("clear_search_words_event"))
                        finish()
                    } else {
                        refreshData()
                    }
                }
            }
        }
    }


    /**
     * 横排筛选
     */
    private fun initScreen() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_screen?.layoutManager = linearLayoutManager
        rv_screen?.adapter = mScreenAdapter
        // Opening a group first drops unconfirmed picks in the previously current group; switching
        // to another group also collapses all groups before the new one toggles.
        mScreenAdapter.setOnItemChildClickListener { _, view, position ->
            val bean: SearchGoodsBean.SearchCondBean = mScreenAdapter.getItem(position)
                    ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.ll_screen_root -> {
                    clearPitData()
                    //如果选中位置有变化 则重置其他筛选状态
                    if (mScreenAdapter.currentPitPosition != position) {
                        mScreenAdapter.resetSpreadState()
                    }
                    //每次更新选中位置状态
                    mScreenAdapter.updatePitPosition(position)
                    // Toggling isSpread shows or hides the details panel, and the details adapter
                    // is always loaded with this group's options.
                    bean.isSpread = !bean.isSpread
                    if (bean.isSpread) {
                        cl_screen_details?.visibility = View.VISIBLE
                    } else {
                        cl_screen_details?.visibility = View.GONE
                    }
                    mScreenDetailsAdapter.setPitKey(bean)
                    mScreenDetailsAdapter.setNewData(bean.option)
                }
            }
        }
    }

    /**
     * 竖向筛选详情
     */
    private fun initScreenDetails() {
        rv_screen_details?.layoutManager = GridLayoutManager(this, 2)
        rv_screen_details?.adapter = mScreenDetailsAdapter
        mScreenDetailsAdapter.setOnItemChildClickListener { _, view, position ->
            val bean: SearchGoodsBean.OptionBean = mScreenDetailsAdapter.getItem(position)
                    ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.ll_screen_details_root -> {
                    // Only marks the option; nothing is sent until tv_confirm copies marked
                    // options into the group's pitKeyList.
                    bean.isSelect = !bean.isSelect
                    mScreenDetailsAdapter?.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Empty titles are ignored; key -1 marks a keyword chip, which searchGoods sends as the
     * keyword rather than as a category.
     */
    private fun addConditionBean(title: String) {
        if (!TextUtils.isEmpty(title)) {
            val mCategoryListBean = SearchGoodsBean.CategoryListBean()
            mCategoryListBean.title = title
            mCategoryListBean.key = -1
            mConditionAdapter?.addData(mCategoryListBean)
        }
    }

    /**
     * Clears only the isSelect marks of the current group; confirmed picks in pitKeyList stay and
     * are still sent.
     */
    private fun clearPitData() {
        val data: SearchGoodsBean.SearchCondBean? = mScreenAdapter.getItem(mScreenAdapter.currentPitPosition)
        data?.let {
            for (bean in it.option) {
                if (bean.isSelect) {
                    bean.isSelect = false
                }
            }
        }
    }

    /**
     * 重置
     */
    private fun resetData() {
        // Only the current screen group is reset; picks confirmed in other groups keep their keys.
        val data: SearchGoodsBean.SearchCondBean? = mScreenAdapter.getItem(mScreenAdapter.currentPitPosition)
        data?.let {
            it.pitKeyList.clear()
            for (bean in it.option) {
                if (bean.isSelect) {
                    bean.isSelect = false
                }
            }
            if (!TextUtils.isEmpty(mSearchCond)) {
                val obj = JSON.parseObject(mSearchCond)
                // Removes this group's key from the stored filter string that searchGoods starts
                // from.
                obj.remove(it.key)
                mSearchCond = JSON.toJSONString(obj)
                LogUtil.loge("筛选数据", mSearchCond)
            }
        }
    }

    /**
     *  确认筛选的数据
     */
    private fun confirmData() {
        val data: SearchGoodsBean.SearchCondBean? = mScreenAdapter.getItem(mScreenAdapter.currentPitPosition)
        data?.let {
            // Rebuilds pitKeyList from the marked options and unmarks them, so the picks persist
            // as filter values rather than as selection marks.
            it.pitKeyList.clear()
            for (bean in it.option) {
                if (bean.isSelect) {
                    it.pitKeyList.add(bean)
                    bean.isSelect = false
                }
            }
            refreshData()
            cl_screen_details?.visibility = View.GONE
        }
    }

    /**
     * 关闭条件筛选
     */
    private fun closeScreen() {
        // Called at the start of every searchGoods too, so each search closes the panel and
        // discards unconfirmed marks in the current group.
        clearPitData()
        mScreenAdapter.resetSpreadState()
        // Re-applies the current position after collapsing all groups.
        mScreenAdapter.updatePitPosition(mScreenAdapter.currentPitPosition)
        cl_screen_details?.visibility = View.GONE
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Gives the footer a fallback timeout; searchGoodsSuccess finishes it earlier on success.
        refreshLayout.finishLoadMore(AppConstants.REFRESH_TIMEOUT_TIME)
        // Requests mCurrentPage as already advanced by the last success, not a recalculated page.
        searchGoods()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshData()
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Page 1 and a zero scroll total, with the no-more-data footer reopened for the new
        // result.
        mCurrentPage = 1
        totalDy = 0
        srl_refresh_layout?.setNoMoreData(false)
        searchGoods()
    }


    private fun cutRiseState() {
        if (isRise) {
            sortWay = 3
            iv_sort?.setImageResource(R.mipmap.icon_sort1)
        } else {
            sortWay = 4
            iv_sort?.setImageResource(R.mipmap.icon_sort2)
        }
    }

    /**
     * Chips "tea" and "green" give "tea green"; the trailing space is trimmed.
     */
    private fun getMergeSearchWords(): String {
        var mSearchKeyword = ""
        for (bean in mConditionAdapter?.getData()!!) {
            mSearchKeyword += "${bean.title} "
        }
        return mSearchKeyword.trim()
    }

    /**
     * 接收搜索框更新关键词
     */
    private fun anewSearch(words: String) {
        // Starts a new search from the given words: chips, stored filter, screen bar and cached
        // response are cleared, so no earlier picks or categories are sent.
        mSearchKeyword = words
        mSearchCond = ""
        mConditionAdapter?.setNewData(null)
        mScreenAdapter?.setNewData(null)        //筛选条件置空
        mSearchGoodsBean = null     //结果页缓存置空
        addConditionBean(words)       //直接把搜索内容加入筛选条件
        //如果当前是综合排序则直接刷新数据
        if (sortWay == 1) {
            refreshData()
        } else {
            sortWay = 1
            tl_layout?.getTabAt(0)?.select()
        }
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        when (model.eventBusAction) {
            "send_search_words_event" -> {
                // The event payload is cast to String; any other type would throw here.
                val words: String = model.eventBusObject as String
                anewSearch(words)
            }
            "REFRESH_SEARCH_HINT_EVENT" -> {
                mHintText = model.eventBusObject as String
            }
        }
    }

    override fun getPresenter(): SearchResultPresenter {
        return SearchResultPresenter(this)
    }

    private fun searchGoods() {
        closeScreen()
        // Starts from the previous filter so keys not touched below, such as those passed in
        // through the intent, are kept.
        var mJSONObject: com.alibaba.fastjson.JSONObject = com.alibaba.fastjson.JSONObject()
        if (!TextUtils.isEmpty(mSearchCond)) {
            mJSONObject = JSON.parseObject(mSearchCond)
        }
        // Groups with confirmed picks set their key to the picked option list; groups with none
        // remove their key.
        mSearchGoodsBean?.searchCond?.let {
            for (bean in it) {
                if (bean.pitKeyList.size > 0) {
                    mJSONObject[bean.key] = bean.pitKeyList
                } else {
                    if (mJSONObject.containsKey(bean.key)) {
                        mJSONObject.remove(bean.key)
                    }
                }
            }
        }
        val cate = ArrayList<Int>()
        var searchKeyword = ""
        //找出常规搜索词和其他搜索词
        for (bean in mConditionAdapter.getData()!!) {
            if (bean.key != -1) {
                cate.add(bean.key)
            } else {
                searchKeyword = bean.title
            }
        }
        // Chips "tea" (key -1) plus categories 12 and 34 give third_category [12, 34] and keyword
        // "tea".
        if (cate.size > 0) {
            mJSONObject[THIRD_CATEGORY] = cate
        } else {
            // With no category chips, a third_category from the incoming filter is kept until a
            // chip has been deleted.
            if (mJSONObject.containsKey(THIRD_CATEGORY) && isDeleteCondition) {
                mJSONObject.remove(THIRD_CATEGORY)
            }
        }
        val filterCondition: String = if (mJSONObject.isNotEmpty()) mJSONObject.toJSONString() else ""
        // With neither a filter nor a keyword there is nothing to search, so the user is sent back
        // to the word screen and this screen closes.
        if (mJSONObject.isEmpty() && TextUtils.isEmpty(searchKeyword)) {
            SearchWordsActivity.skip(this@SearchResultActivity, hintWords = mHintText)
            finish()
            return
        }
        // The pop chips are added after keyword and categories were read, so they show in the chip
        // row and count from the next search on, not in this request.
        if (!TextUtils.isEmpty(mSearchPop)) {
                //将弹窗的数据全部压入mConditionAdapter
                mConditionAdapter.addData(JSON.parseArray(mSearchPop, SearchGoodsBean.CategoryListBean::class.java))
            mSearchPop = ""
        }
        // Saved as the base for the next search; an empty filter is stored as an empty string.
        mSearchCond = filterCondition
        val mSearchGoodsRequest = SearchGoodsRequest(searchKeyword, sortWay, filterCondition, mCurrentPage)
        mIPresenter.searchGoods(mSearchGoodsRequest)
    }

    override fun searchGoodsSuccess(data: SearchGoodsBean) {
        this.mSearchGoodsBean = data
        // Page 1 replaces the goods, screen groups and related categories and schedules the scroll
        // to top; later pages only append rows, with null rows treated as empty.
        if (mCurrentPage == 1) {
            srl_refresh_layout?.finishRefresh()
            mHomeListAdapter?.setNewData(data.rows)
            mScreenAdapter?.setNewData(data.searchCond)
            mSearchKindAdapter.setNewData(data.categoryList)
            mHandler.sendEmptyMessageDelayed(0, 100)
        } else {
            srl_refresh_layout?.finishLoadMore()
            mHomeListAdapter?.addData(data.rows ?: ArrayList())
        }
        // With totalPage 3, successes on pages 1 and 2 advance mCurrentPage to 3, and page 3
        // closes loading; a totalPage of 0 closes it on page 1.
        if (mCurrentPage >= data.totalPage) {
            srl_refresh_layout?.finishLoadMoreWithNoMoreData()
        } else {
            mCurrentPage++
        }
        // The empty view is set only when no goods are held after this response.
        if (mHomeListAdapter?.data?.size == 0) {
            mHomeListAdapter?.emptyView = mEmptyLayoutView
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending scroll message so it cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val M_SEARCH_COND = "mSearchCond"
        const val THIRD_CATEGORY = "third_category"
        const val M_SEARCH_KEYWORD = "mSearchKeyword"
        const val M_SEARCH_POP = "m_search_pop"


        /**
         * Null arguments are stored as empty strings, matching the empty defaults initData reads
         * back.
         */
        fun skip(context: Context, searchKeyword: String?, searchCond: String? = "", searchPop: String? = "") {
            val mIntent = Intent(context, SearchResultActivity::class.java)
            mIntent.putExtra(M_SEARCH_KEYWORD, searchKeyword ?: "")
            mIntent.putExtra(M_SEARCH_COND, searchCond ?: "")
            mIntent.putExtra(M_SEARCH_POP, searchPop ?: "")
            context.startActivity(mIntent)
        }
    }
}
