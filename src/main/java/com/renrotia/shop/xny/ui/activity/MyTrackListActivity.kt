/*
 * Shows the user's browsing history for one chosen day: a collapsible calendar marks the days of
 * the viewed month that have history, a horizontal strip of frequently browsed items sits in the
 * list header, and the day's history loads page by page, grouped by date. A month change fetches
 * that month's marked days once, caches them, and marks them on the calendar. Selecting a day
 * resets paging and asks the presenter for both the header items and page 1. Presenter callbacks
 * feed the results back, and the status field decides whether a page replaces or extends
 * mTrackList. An edit mode, kept in companion state, lets items be checked and deleted in bulk,
 * after which the marks and the list are reloaded.
 */
package com.renrotia.shop.xny.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renrotia.shop.R
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.utils.ClickUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.DateBean
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.listener.OnCheckBoxListener
import com.renrotia.shop.xny.presenter.MyTrackListPresenter
import com.renrotia.shop.xny.ui.adapter.TrackHeaderAdapter
import com.renrotia.shop.xny.ui.adapter.TrackListAdapter
import com.renrotia.shop.xny.utils.DateUtils
import com.renrotia.shop.xny.viewImp.MyTrackListView
import com.renrotia.shop.xny.widget.loading.LoadingProgress

/**
 * 我的足迹列表
 */
class MyTrackListActivity : BaseActivity<MyTrackListPresenter>(), MyTrackListView, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener,
    CalendarView.OnMonthChangeListener, OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Holds the scroll state last reported by onScrollStateChanged, so that onScrolled can tell a
     * finger drag from a settling or programmatic scroll.
     */
    private var rollState = 0

    /** 刷新状态：0为刷新数据，1为加载更多 */
    private var status = 0

    /**
     * The edit flag and the item total live in the companion, so they are shared across instances.
     * onDestroy resets isEdit so that the next screen starts outside edit mode.
     */
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MyTrackListActivity::class.java))
        }

        /**
         * Enforced in two places: onClick refuses select-all in some cases when the total is above
         * it, and setAllEditStatus stops after this many items.
         */
        const val maxPitAmount = 100  //最大可以删除的商品数量
        var isEdit = false //是否处于编辑状态
        /**
         * Sum of printList sizes over all loaded days, recomputed at the end of each
         * getTrackListSuccess. The checkbox listener compares the checked count with it to keep
         * the select-all box in sync.
         */
        var allCommodityAmount = 0 //数据流里面所有的商品数量
    }

    /** 列表头布局 */
    private val mListHeader: View by lazy {
        View.inflate(this, R.layout.view_history_header, null)
    }

    //空View
    private val emptyLayout: View by lazy {
        View.inflate(this, R.layout.layout_empty_track, null)
    }

    //底部无更多数据
    private val footerNoData: View by lazy {
        View.inflate(this, R.layout.footer_no_data, null)
    }

    /**
     * One TrackBean per day, each carrying its items in printList. The adapter, the select/count
     * helpers and deleteFootPrint all walk this nested structure.
     */
    private val mTrackList: MutableList<TrackBean> by lazy {
        mutableListOf<TrackBean>()
    }

    /**
     * Cleared and refilled whole in showOftenBrowse. Its size decides whether the header strip may
     * be shown.
     */
    private val mHeaderList: MutableList<OftenBrowseBean.RowsBean> by lazy {
        mutableListOf<OftenBrowseBean.RowsBean>()
    }

    /** 所有足迹 */
    private val mTrackListAdapter: TrackListAdapter by lazy {
        TrackListAdapter(mTrackList)
    }

    /** 常浏览商品 */
    private val mTrackHeaderAdapter: TrackHeaderAdapter by lazy {
        TrackHeaderAdapter(mHeaderList)
    }


    /** 日期Map */
    private val dateMap: MutableMap<String, Calendar> by lazy {
        // Keys are the Calendar.toString() of each marked day, so onCalendarIntercept and
        // onCalendarInterceptClick can test a tapped day with the same string. It is rebuilt for
        // the viewed month only.
        mutableMapOf<String, Calendar>()
    }

    /** 缓存的日期Map */
    private val dateCacheDataMap: MutableMap<String, MutableList<String>> by lazy {
        // Maps a month key (browseMonthdate) to the date strings the server returned for that
        // month, so revisiting a month needs no new request. It is cleared after a delete so the
        // marks are refetched.
        mutableMapOf<String, MutableList<String>>()
    }

    private val mHandler by lazy {
        // What 0 scrolls the header strip back to its start and what 1 scrolls the track list to
        // the top. Both are sent 100 ms after the data changes, and onDestroy removes any still
        // pending.
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        mListHeader.findViewById<RecyclerView>(R.id.rv_header)?.smoothScrollToPosition(0)
                    }
                    1 -> {
                        findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
                    }
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before initData, so all listeners and adapters are attached before any
        // data can arrive.
        initView()
        initData()
    }

    private fun initView() {
        initTitle()
        initCalendarView()
        initRecyclerView()
        initHeadRecyclerView()
        // The refresh layout drives both pull-to-refresh (onRefresh) and paging (onLoadMore)
        // through this activity.
        findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshLoadMoreListener(this)
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete)?.setOnClickListener(this)
        findViewById<View>(R.id.switch_view)?.setOnClickListener(this)
        // Tapping the switch row toggles the calendar between its expanded and shrunk forms based
        // on its current isExpand value.
        findViewById<RelativeLayout>(R.id.rl_switch)?.setOnClickListener {
            if (findViewById<CalendarLayout>(R.id.calendarLayout)?.isExpand!!) {
                findViewById<CalendarLayout>(R.id.calendarLayout)?.shrink()
            } else {
                findViewById<CalendarLayout>(R.id.calendarLayout)?.expand()
            }
        }
    }

    private fun initTitle() {
        initActivityTitle(getString(R.string.my_track), getString(R.string.edit))
        findViewById<ConstraintLayout>(R.id.mViewTitle)?.setBackgroundResource(R.color.transparency)
        findViewById<TextView>(R.id.mTvTitleRightTxt)?.visibility = View.VISIBLE
        // Flips the shared edit flag, swaps the title text and the bottom delete bar through
        // setDeleteLayout, then redraws the rows so the adapter sees the new isEdit. The redraw is
        // skipped when nothing is loaded.
        findViewById<TextView>(R.id.mTvTitleRightTxt)?.setOnClickListener {
            isEdit = !isEdit
            setDeleteLayout()
            if (mTrackList.size > 0) {
                mTrackListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onLeftBack() {
        finish()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mTrackListAdapter
        mTrackListAdapter.setOnCheckBoxListener(object : OnCheckBoxListener {
            // Each row change recounts every checked item with a full scan. The select-all box is
            // ticked only when that count equals allCommodityAmount; for example, with days
            // holding 2, 1 and 4 items, it ticks only once all 7 are checked.
            override fun onCheckBoxStatus(status: Boolean) {
                val pitAllAmount = getPitAllAmount()
                findViewById<TextView>(R.id.tv_delete)?.text = getString(R.string.delete_track) + "(" + pitAllAmount + ")"
                findViewById<CheckBox>(R.id.checkBox)?.isChecked = pitAllAmount == allCommodityAmount
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                rollState = newState
            }

            // Shrinks an expanded calendar only when the content moves up (dy > 0) during a finger
            // drag. The delayed scroll-to-top messages therefore never collapse it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //如果上下滚动是down
                if (dy > 0) {
                    //是拖拽滚动
                    if (rollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        //如果是展开状态
                        if (findViewById<CalendarLayout>(R.id.calendarLayout)?.isExpand!!) {
                            findViewById<CalendarLayout>(R.id.calendarLayout)?.shrink()
                        }
                    }
                }
            }
        })
    }

    private fun initHeadRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mListHeader.findViewById<RecyclerView>(R.id.rv_header)?.layoutManager = linearLayoutManager
        mListHeader.findViewById<RecyclerView>(R.id.rv_header)?.adapter = mTrackHeaderAdapter
        // The header view, which holds the frequently browsed strip, becomes part of the track
        // list adapter, so it scrolls with the day list.
        mTrackListAdapter.addHeaderView(mListHeader)
        mTrackListAdapter.setHeaderAndEmpty(true)
    }

    /**
     * 设置编辑状态
     */
    private fun setAllEditStatus(status: Boolean) {
        //列表中有数据时才处理
        if (mTrackList.size > 0) {
            //设置商品的删除选中状态，最多设置100个商品
            var i = 0
            // The label lets the inner break leave both loops. i is incremented after each item is
            // set, so after the 100th item ++i gives 100, which is > 99 and stops the loop; at
            // most 100 items change state.
            loop@ for (item in mTrackList) {
                for (element in item.printList) {
                    element?.isDelete = status
                    if (++i > 99) {
                        break@loop
                    }
                }
            }
        }
    }

    /**综合所有商品的编辑状态，来判断是否含有选中的商品
     * 返回值 true:有商品是选中，false:没有商品选中
     * */
    private fun isPitCommodity(): Boolean {
        //列表中有数据时才处理
        if (mTrackList.size > 0) {
            // Returns true at the first checked item found in any day, without scanning the rest.
            mTrackList.forEach {
                it.printList.forEach {
                    if (it?.isDelete!!) {
                        return true
                    }
                }
            }
        }
        return false//否则没有商品选中
    }

    /**
     * 统计选中的所有商品的数量
     * 返回值为选中的商品的数量
     * */
    fun getPitAllAmount(): Int {
        // Counts checked items across every day, with no cap, so the count can differ from what
        // setAllEditStatus touched.
        var amount = 0
        if (mTrackList.size > 0) {
            mTrackList.forEach {
                it.printList.forEach {
                    if (it?.isDelete!!) {
                        ++amount
                    }
                }
            }
        }
        return amount
    }

    /**
     * Leaving edit mode shows the header strip again only if there are header items. Entering edit
     * mode always hides it.
     */
    private fun setDeleteLayout() {
        if (isEdit) {
            findViewById<TextView>(R.id.mTvTitleRightTxt)?.text = "完成"
            findViewById<RelativeLayout>(R.id.rl_delete)?.visibility = View.VISIBLE
            mListHeader.findViewById<LinearLayout>(R.id.ll_layout)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.mTvTitleRightTxt)?.text = "编辑"
            findViewById<RelativeLayout>(R.id.rl_delete)?.visibility = View.GONE
            if (mHeaderList.size > 0) {
                mListHeader.findViewById<LinearLayout>(R.id.ll_layout)?.visibility = View.VISIBLE
            }
        }
    }

    private fun initCalendarView() {
        // Limits selection to the span from the start of 2020 up to today's date as reported by
        // the calendar. Taps outside it reach the empty onCalendarOutOfRange.
        findViewById<CalendarView>(R.id.calendarView).setRange(
            2020, 1,
            1, findViewById<CalendarView>(R.id.calendarView).curYear,
            findViewById<CalendarView>(R.id.calendarView).curMonth, findViewById<CalendarView>(R.id.calendarView).curDay
        )
        // Runs after the view is laid out: it scrolls to today and then shrinks the calendar
        // layout.
        findViewById<CalendarView>(R.id.calendarView).post {
            findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
            findViewById<CalendarLayout>(R.id.calendarLayout)?.shrink()
        }
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(this)
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarInterceptListener(this)
        // The boolean delivered by the view change listener picks the operate icon and whether the
        // year.month label is visible.
        findViewById<CalendarView>(R.id.calendarView)?.setOnViewChangeListener {
            if (it) {
                findViewById<ImageView>(R.id.iv_operate)?.setImageResource(R.mipmap.icon_expand)
                findViewById<TextView>(R.id.tv_year_month)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_operate)?.setImageResource(R.mipmap.icon_shrink)
                findViewById<TextView>(R.id.tv_year_month)?.visibility = View.GONE
            }
        }
    }

    /**
     * 标记日期
     */
    private fun setFlagDate() {
        // Does nothing until the month's dates are cached. dateMap is cleared first, so marks and
        // intercept checks only ever reflect the viewed month.
        if (dateCacheDataMap.containsKey(browseMonthdate)) {
            dateMap.clear() // 每次标记前都要先清空旧数据
            dateCacheDataMap[browseMonthdate]!!.forEach {
                // The key is the parsed Calendar's own toString, which keeps it in the same form
                // that the intercept callbacks build from tapped dates.
                dateMap[getSchemeCalendar(it).toString()] = getSchemeCalendar(it)
            }
            findViewById<CalendarView>(R.id.calendarView).setSchemeDate(dateMap)
        }
    }

    /** 浏览月份日期，格式 yyyy-MM-dd */
    private var browseMonthdate = ""

    /** 浏览日期 yyyy-MM-dd */
    private var browseDaydate = ""

    override fun onMonthChange(year: Int, month: Int) {
        // The month key is always built with day 1, so every day of a month shares one cache
        // entry.
        browseMonthdate = DateUtils.numberToData(year, month, 1)
        findViewById<TextView>(R.id.tv_year_month)?.text = "$year." + DateUtils.numberConvert(month)
        // On a cache hit the month is marked at once. Otherwise the request is sent, and
        // showHaveTrackDate marks the month when the dates arrive.
        if (dateCacheDataMap.containsKey(browseMonthdate)) {
            setFlagDate()
        } else {
            //请求本月有浏览记录的日期
            getHaveTrackDate()
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Each accepted selection resets paging and reloads both the header strip and page 1 for
        // the new day.
        browseDaydate = DateUtils.numberToData(calendar!!.year, calendar.month, calendar.day)
        freshData()
    }

    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        /**
         * 拦截规则：
         * 1. true：禁止选择；
         * 2. false：允许选择；
         */
        // 判断是否刷新数据或者加载更多，如果是，则禁止切换日期
        return if ((findViewById<SmartRefreshLayout>(R.id.refresh)?.state == RefreshState.Refreshing)
            || (findViewById<SmartRefreshLayout>(R.id.refresh)?.state == RefreshState.Loading)
        ) {
            true
        } else {
            // 默认拦截无足迹信息的日期
            !dateMap.containsKey(calendar?.toString()) && !isCurrentDate(calendar!!)
        }
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        if (isClick) {
            //如果点击的是无足迹的日期，则弹框提示，距离上次点击时间间隔为2000毫秒
            if (!dateMap.containsKey(calendar?.toString()) && !ClickUtil.isFastDoubleClick(2000)) {
                ToastUtil.showToastShort(this, getString(R.string.no_track_date))
            }
        }
    }

    /**
     * 判断日期是否是当前日期
     * @param calendar 日期
     */
    private fun isCurrentDate(calendar: Calendar): Boolean {
        // Builds year, month and day from the calendar's current date, each part run through
        // numberConvert, and compares the result with calendar.toString(). The two must share one
        // format for today to match.
        val date = "" + findViewById<CalendarView>(R.id.calendarView)?.curYear +
                DateUtils.numberConvert(findViewById<CalendarView>(R.id.calendarView)?.curMonth!!) +
                DateUtils.numberConvert(findViewById<CalendarView>(R.id.calendarView)?.curDay!!)
        return calendar.toString() == date
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_delete->{
                deleteFootPrint()
            }
            R.id.switch_view -> {
                // Select-all is ignored with a toast when nothing is loaded.
                if (mTrackList.size == 0) {
                    Toast.makeText(this, getString(R.string.no_data_pit), Toast.LENGTH_SHORT).show()
                    return
                }
                // When the box is unticked, the total is above maxPitAmount and some items are
                // already checked, select-all is refused. In every other case the box flips and
                // the new state is applied to at most 100 items.
                if (!findViewById<CheckBox>(R.id.checkBox)?.isChecked!! && allCommodityAmount > maxPitAmount && this.isPitCommodity()) {
                    Toast.makeText(this, getString(R.string.max_pit_amount), Toast.LENGTH_SHORT).show()
                    return
                }
                findViewById<CheckBox>(R.id.checkBox)?.isChecked = !findViewById<CheckBox>(R.id.checkBox).isChecked
                setAllEditStatus(findViewById<CheckBox>(R.id.checkBox)!!.isChecked)
                mTrackListAdapter.notifyDataSetChanged()
                // The label shows the real checked count, which can stay below the total when the
                // cap applied.
                findViewById<TextView>(R.id.tv_delete)?.text = getString(R.string.delete_track) + "(" + getPitAllAmount() + ")"
            }
        }
    }

    private val mLoadingProgress by lazy {
        LoadingProgress(this)
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun getPresenter(): MyTrackListPresenter {
        // The activity is passed both as the context and as the view that receives the callbacks.
        return MyTrackListPresenter(this, this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        freshData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page already points past the last loaded page, because getTrackListSuccess advances it
        // after each non-empty page.
        status = 1
        getTrackList()
    }

    /**
     * 刷新数据
     */
    private fun freshData() {
        // Clears the no-more-data flag before setting status 0 and page 1, so a day that was fully
        // paged can load again after switching days.
        findViewById<SmartRefreshLayout>(R.id.refresh)?.setNoMoreData(false)
        status = 0
        page = 1  //每次刷新都要初始化页码
        getOftenBrowse()
        getTrackList()
    }

    /**
     * 小日历添加标记
     */
    private fun getSchemeCalendar(date: String): Calendar {
        // Expects three dash-separated numeric parts. A string with fewer parts fails on the
        // index, and non-numeric parts fail in toInt.
        val list = date.split("-")
        val calendar = Calendar()
        calendar.year = list[0].toInt()
        calendar.month = list[1].toInt()
        calendar.day = list[2].toInt()
        return calendar
    }

    /**
     * 获取本月有浏览记录的日期
     */
    private fun getHaveTrackDate() {
        mIPresenter.getHaveTrackDate(browseMonthdate)
    }

    override fun showHaveTrackDate(date: String, data: DateBean) {
        // Caches the dates under the month key the result was requested for, then marks them only
        // if that month is still the one in browseMonthdate.
        dateCacheDataMap[date] = data.rows.date
        setFlagDate()
    }

    /**
     * 获取用户常浏览商品
     */
    private fun getOftenBrowse() {
        mIPresenter.getOftenBrowse(browseDaydate)
    }

    override fun showOftenBrowse(data: OftenBrowseBean) {
        mHeaderList.clear()
        mHeaderList.addAll(data.rows)
        // The strip is shown only outside edit mode and is scrolled back to its first item. With
        // no rows it is hidden.
        if (mHeaderList.size > 0) {
            if (!isEdit) {
                mListHeader.findViewById<LinearLayout>(R.id.ll_layout)?.visibility = View.VISIBLE
            }
            mTrackHeaderAdapter.notifyDataSetChanged()
            mHandler.sendEmptyMessageDelayed(0, 100)
        } else {
            mListHeader.findViewById<LinearLayout>(R.id.ll_layout)?.visibility = View.GONE
        }
    }

    override fun getOftenBrowseFail() {
        mListHeader.findViewById<LinearLayout>(R.id.ll_layout)?.visibility = View.GONE
    }

    /** 列表数据 */
    private var page = 1   //页码

    /**
     * 获取足迹列表数据
     */
    private fun getTrackList() {
        mIPresenter.getTrackList(page, browseDaydate)
    }

    /**
     * On a refresh the list, the delete count and the select-all box are reset before the new page
     * is added, and the list is scrolled to the top.
     */
    override fun getTrackListSuccess(data: BaseListBean<TrackBean>) {
        if (status == 0) {
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            mTrackList.clear()
            findViewById<TextView>(R.id.tv_delete)?.text = getString(R.string.delete_track) + "(0)"
            findViewById<CheckBox>(R.id.checkBox)?.isChecked = false
            mHandler.sendEmptyMessageDelayed(1, 100)
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }

        // page is still the page just received. With totalPage 3, receiving page 3 gives 3 >= 3
        // and ends paging, and the non-empty rows then advance page to 4.
        if (page >= data.totalPage) {
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMoreWithNoMoreData()
        }

        if (data.rows!!.size > 0) {
            page += 1
        } else {
            findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMoreWithNoMoreData()
        }

        // 新一页的第一天与已有列表的最后一天是同一天时，合并到同一天
        if (mTrackList.size > 0 && data.rows!!.size > 0) {
            val preBean = mTrackList[mTrackList.size - 1]
            val cBean = data.rows[0]
            if (preBean.year == cBean.year && preBean.month == cBean.month && preBean.day == cBean.day) {
                preBean.printList.addAll(cBean.printList)
                data.rows.remove(cBean)
            }
        }

        if (data.rows!!.size > 0) {
            mTrackList.addAll(data.rows)
        }
        mTrackListAdapter.notifyDataSetChanged()
        // The empty view is set only when nothing at all is loaded after the merge.
        if (mTrackList.size == 0) {
            mTrackListAdapter.setEmptyView(emptyLayout)
        }

        // Recomputed from scratch over all days, so merged and appended items are both counted.
        allCommodityAmount = 0
        mTrackList.forEach {
            allCommodityAmount += it.printList.size
        }
    }

    private fun deleteFootPrint() {
        if (this.isPitCommodity().not()) {
            return //没有要删除的商品
        }
        var footPrintIds = ""

        // Each checked item adds a comma and its id, so ids 7 and 9 give ",7,9". The leading comma
        // is sent as it is.
        mTrackList.forEach {
            it.printList.forEach {
                if (it.isDelete) {
                    footPrintIds += "," + it?.id
                }
            }
        }
        mIPresenter.deleteFootPrint(footPrintIds)
    }


    override fun deleteFootPrintSuccess() {
        // After a delete, edit mode is left and the month cache is dropped. The calendar marks for
        // the viewed month are refetched, and the list reloads from page 1.
        isEdit = false
        dateCacheDataMap.clear()
        //获取本月有浏览记录的日期
        getHaveTrackDate()
        this.setDeleteLayout()
        freshData()
    }

    override fun onDestroy() {
        // isEdit is reset because it lives in the companion and would otherwise carry over to the
        // next instance. Pending scroll messages are removed so none run after the views are gone.
        dateCacheDataMap.clear()
        dateMap.clear()
        isEdit = false
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun initData() {

    }

    override fun getAllClassName() = "MyTrackListActivity"

    override fun getResourceId() = R.layout.activity_my_track_list

    override fun getScreenUrl() = "history_list"

}
