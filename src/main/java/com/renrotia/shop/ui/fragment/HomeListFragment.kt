/*
 * Shows one home-page category: a scrolling header (banner carousel, module grid, tile carousel,
 * new-user and seckill sections) above a two-column product list loaded page by page. initView
 * wires adapters and the header, initData reads the two ids from the arguments, and lazyLoad calls
 * refreshData, which asks the presenter for the header data and the first product page. The
 * presenter answers through getCateDetailSuccess and getIndexRowSuccess. mGetCateDetailBean keeps
 * the latest header data so click handlers can read its URLs and the header can be rebuilt when
 * the tab becomes visible again. mCurrentPage is shared by refresh, load-more and the list
 * callback, which advances it.
 */
package com.renrotia.shop.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpFragment
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.mvp.presenter.HomeListPresenter
import com.renrotia.shop.mvp.viewImp.HomeListView
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.adapter.DiscountsAdapter
import com.renrotia.shop.ui.adapter.HomeBannerAdapter
import com.renrotia.shop.ui.adapter.HomeListAdapter
import com.renrotia.shop.ui.adapter.HomeTileAdapter
import com.renrotia.shop.ui.adapter.ModuleListAdapter
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.json.JSONObject

//首页-列表fragment
class HomeListFragment : BaseMvpFragment<HomeListPresenter>(),
    OnRefreshLoadMoreListener, HomeListView, View.OnClickListener {
    /**
     * Product list adapter, filled by getIndexRowSuccess: page 1 replaces its data and later pages
     * append to it.
     */
    private val mHomeListAdapter: HomeListAdapter by lazy { HomeListAdapter(ArrayList()) }
    private val mModuleListAdapter: ModuleListAdapter by lazy { ModuleListAdapter(ArrayList()) }
    /**
     * The same adapter class backs both header sections; the string argument is the only thing
     * that tells them apart.
     */
    private val mNewGuestAdapter: DiscountsAdapter by lazy { DiscountsAdapter(ArrayList(), "new_user")}
    private val mSecKillAdapter: DiscountsAdapter by lazy { DiscountsAdapter(ArrayList(), "seckill")}
    /**
     * context!! throws if this is first read while detached; initBanner reads it inside its
     * context check, before any data arrives.
     */
    private val mHomeBannerAdapter: HomeBannerAdapter by lazy {HomeBannerAdapter(context!!, ArrayList()) }
    private val mHomeTileAdapter: HomeTileAdapter by lazy {HomeTileAdapter(context!!, ArrayList()) }
    /**
     * Inflated with no parent and added to the list adapter as its header, so every header lookup
     * goes through this view instead of requireView().
     */
    private val mHomeHeaderView: View by lazy { View.inflate(context, R.layout.header_home, null) }
    /**
     * Attached by getIndexRowSuccess only after a load leaves the list with no items.
     */
    private val mEmptyLayoutView: View by lazy { View.inflate(context, R.layout.layout_empty, null) }

    /**
     * Vertical scrolling is off so the grid lays out all its rows inside the header.
     * getCateDetailSuccess resets spanCount to fit the number of items.
     */
    private val mModuleLayoutManager: GridLayoutManager by lazy {
        object : GridLayoutManager(context, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    //banner、tile、module、new、secKill数据
    private var mGetCateDetailBean: GetCateDetailBean? = null

    /**
     * Page to request next. refreshData resets it to 1 and getIndexRowSuccess advances it while
     * more pages remain.
     */
    private var mCurrentPage = 1; //当前页码
    /**
     * Sent with the header request and reported as page_attr in tracking. It stays "" until
     * initData runs.
     */
    private var mCateId: String = "" //分类id
    /**
     * Sent with the product list request.
     */
    private var mCategoryId: String = "" //首页分类id

    /**
     * Adds the category id to the tracking properties from the base class.
     */
    override fun getTrackProperties(): JSONObject {
        val map = super.getTrackProperties()
        map.put("page_attr", mCateId)
        return map
    }
    //初始化view
    override fun initView(view: View) {
        // Two columns in a vertical staggered grid, so items of different heights pack without
        // gaps.
        requireView().findViewById<RecyclerView>(R.id.rv_home_list)
            ?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_home_list)
            ?.adapter = mHomeListAdapter
        // The header is added before setHeaderAndEmpty(true), so the header stays visible while
        // the empty view is shown.
        mHomeListAdapter.addHeaderView(mHomeHeaderView)
        mHomeListAdapter.setHeaderAndEmpty(true)
        mHomeListAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val bean: GetIndexRowBean? = mHomeListAdapter.getItem(position)
                // Clicks are ignored when no item exists at the position. Only the goods root view
                // opens the details screen.
                if (bean != null) {
                    when (view?.id) {
                        //商品根布局
                        R.id.gl_goods_root -> {
                            GoodsDetailsActivity.skip(context, bean.spuNo)
                        }
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rv_home_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Sum of all dy values since the listener was attached, so it tracks distance from
                // the top. Example: scroll down 30 and then up 25 gives 5, which hides the button.
                private var totalDy = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    // The back-to-top button appears once the list is 10 or more pixels from the
                    // top.
                    if (totalDy < 10) {
                        requireView().findViewById<ImageView>(R.id.iv_slide_top)?.visibility =
                            View.INVISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_slide_top)?.visibility =
                            View.VISIBLE
                    }
                }
            })
        // 初始化headerView
        initHeader()
        // This fragment handles both pull-to-refresh and load-more through onRefresh and
        // onLoadMore.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh_layout)
            ?.setOnRefreshLoadMoreListener(this)
        //回到顶部
        requireView().findViewById<ImageView>(R.id.iv_slide_top)?.setOnClickListener(this)
        // Tapping a section's container opens that section's URL in onClick.
        mHomeHeaderView.findViewById<View>(R.id.cl_new_guest).setOnClickListener(this)
        mHomeHeaderView.findViewById<View>(R.id.cl_sec_kill).setOnClickListener(this)
    }

    //初始化数据
    override fun initData() {
        // A missing key, or a key holding null, falls back to "0".
        mCateId = arguments?.getString(M_CATE_ID, "0") ?: "0"
        mCategoryId = arguments?.getString(M_CATEGORY_ID, "0") ?: "0"
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    //懒加载
    override fun lazyLoad() {
        // The first load fetches the header and page 1 together through refreshData.
        refreshData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Scrolls back to the first adapter position, which is the header.
            R.id.iv_slide_top -> requireView().findViewById<RecyclerView>(R.id.rv_home_list)
                ?.smoothScrollToPosition(0)
            //会员引导
            R.id.cl_new_guest ->
                if (mGetCateDetailBean != null && mGetCateDetailBean!!.newUser != null) {
                    UrlUtil.processUrl(context, mGetCateDetailBean?.newUser?.new_user_url)
                }
            R.id.cl_sec_kill ->
                if (mGetCateDetailBean != null && mGetCateDetailBean!!.seckill != null) {
                    UrlUtil.processUrl(context, mGetCateDetailBean?.seckill?.seckill_url)
                }
        }
        // Sends the click to tracking for every id, after the click has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Binds layout managers, adapters and listeners once. Data reaches these views later through
     * getCateDetailSuccess.
     */
    private fun initHeader() {
        //轮播
        initBanner()
        //模块导航
        initHomeModule()
        //背景宣传图
        initTile()
        //会员引导
        initNewGuest()
        //秒杀专区
        initSecKill()
    }

    /**
     * 初始化Banner
     */
    private fun initBanner() {
        // Skipped while detached, because the indicator and the lazy adapter both need a context.
        if (context != null) {
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow)
                .addBannerLifecycleObserver(this).setAdapter(mHomeBannerAdapter)
                .setIndicator(CircleIndicator(context)).start()
        }
    }

    /**
     * 刷新Banner
     */
    private fun refreshBanner(list: MutableList<GetCateDetailBean.MapBean>) {
        // Swaps in the new items, jumps to item 1 without animation, refreshes the indicator to
        // match, and restarts auto-play.
        mHomeBannerAdapter.setNewData(list)
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow).setCurrentItem(1, false)
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow)
            .setIndicatorPageChange() //刷新指示器
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow).start()
    }
    //初始化宣传图
    private fun initTile() {
        if (context != null) {
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile).addBannerLifecycleObserver(this)
                .setAdapter(mHomeTileAdapter).setIndicator(CircleIndicator(context)).start()
        }
    }
    //会员引导初始化
    private fun initNewGuest() {
        // A fixed grid of four columns that does not scroll, so all rows show inside the header.
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_new_guest).layoutManager =
            object : GridLayoutManager(context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_new_guest).adapter = mNewGuestAdapter
        // Every cell opens the same new_user_url, whatever its position.
        mNewGuestAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.cl_discounts_root ->
                    if (mGetCateDetailBean != null && mGetCateDetailBean!!.newUser != null) {
                        UrlUtil.processUrl(context, mGetCateDetailBean?.newUser?.new_user_url)
                    }
            }
        }
    }

    private fun initSecKill() {
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_sec_kill).layoutManager =
            object : GridLayoutManager(context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_sec_kill).adapter = mSecKillAdapter
        // Appends the tapped item's spu number to the section URL. Example: a URL ending in
        // /seckill with spuNo 123 becomes /seckill?spu_no=123.
        mSecKillAdapter.setOnItemChildClickListener { _, view, position ->
            val bean = mSecKillAdapter.getItem(position)
            if (bean != null) {
                when (view?.id) {
                    R.id.cl_discounts_root ->
                        if (mGetCateDetailBean != null && mGetCateDetailBean!!.seckill != null) {
                            UrlUtil.processUrl(
                                context,
                                mGetCateDetailBean?.seckill?.seckill_url + "?spu_no=" + bean.spuNo
                            )
                        }
                }
            }
        }
    }

    /**
     * Same steps as refreshBanner, applied to the tile carousel.
     */
    private fun refreshTile(list: MutableList<GetCateDetailBean.PorcelainBean>) {
        mHomeTileAdapter.setNewData(list)
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile).setCurrentItem(1, false)
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile)
            .setIndicatorPageChange() //刷新指示器
        mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile).start()
    }
    private fun initHomeModule() {
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_module).layoutManager =
            mModuleLayoutManager
        mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_module).adapter = mModuleListAdapter
        // Each module cell opens its own url.
        mModuleListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mModuleListAdapter.getItem(position)
            if (bean != null) {
                when (view?.id) {
                    R.id.cl_module_root -> UrlUtil.processUrl(context, bean.url)
                }
            }
        }
    }

    /**
     * The page is reset before the list request so getIndexRowSuccess treats the reply as page 1
     * and replaces the list. The two requests are independent and may finish in either order.
     */
    private fun refreshData() {
        mCurrentPage = 1
        //获取分类信息
        getCateDetail()
        //获取分类商品列表
        getIndexRow()
    }

    /**
     * The timed finish stops the spinner even if no reply comes. The request uses mCurrentPage,
     * which the previous success has already advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(AppConstants.REFRESH_TIMEOUT_TIME)
        getIndexRow()
    }

    /**
     * Reloads both the header and page 1, with the same timed finish as load-more.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshData()
    }
    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        // Logging out, logging in and a successful payment all reload from page 1. A tab switch
        // only rebuilds the header from cached data.
        when (model.eventBusAction) {
            //切换tab
            "CUT_TAB_EVENT" -> {
                //切换刷新
                if (model.eventBusObject == MainActivity.HOME_TAB_POSITION && userVisibleHint) {
                    //进入首页
                    SensorsDataAPI.sharedInstance().trackViewScreen(this);
                    //刷新头部数据
                    val data=mGetCateDetailBean
                    // Nothing to replay before the first header response. The 50 ms post defers
                    // the rebuild onto a later pass of the list view's message queue.
                    if(null!==data)
                        requireView().findViewById<RecyclerView>(R.id.rv_home_list)
                            ?.postDelayed({ getCateDetailSuccess(data) },50)
                }
            }
            "QUIT_SUCCESS_EVENT" -> refreshData()
            "LOGIN_SUCCESS_EVENT" -> refreshData()
            "KEY_ACTION_PAY_SUCCESS"->{
                refreshData()
                LogUtil.loge("refreshData","111")
            }
            else -> {
            }
        }
    }
    /**
     * The presenter receives this fragment as its view, and its results come back through the two
     * success callbacks.
     */
    override fun getPresenter(): HomeListPresenter {
        return HomeListPresenter(this)
    }

    private fun getCateDetail() {
        mIPresenter.getCateDetail(mCateId)
    }

    /**
     * Also called again with the cached bean when the page becomes visible. Each section is shown
     * only if its list is non-empty and is set to GONE otherwise.
     */
    override fun getCateDetailSuccess(bean: GetCateDetailBean) {
        //模块导航
        mGetCateDetailBean=bean;
        if (bean.king != null && bean.king.size > 0) {
            // Columns match the item count up to 5. Example: 3 modules use 3 columns, 5 modules
            // use 5, and 7 modules use 5 columns with 2 items on a second row.
            if (bean.king.size < 6) {
                mModuleLayoutManager.spanCount = bean.king.size
            } else {
                mModuleLayoutManager.spanCount = 5
            }
            mModuleListAdapter.setNewData(bean.king)
            (mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_module)).visibility = View.VISIBLE
        } else {
            mHomeHeaderView.findViewById<RecyclerView>(R.id.rv_module).visibility = View.GONE
        }
        //轮播图
        if (bean.map != null && bean.map.size > 0) {
            refreshBanner(bean.map)
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow).visibility = View.VISIBLE
            // The background view in the fragment layout is shown and hidden together with the
            // banner.
            requireView().findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        } else {
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_slideshow).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_bg).visibility = View.GONE
        }
        //背景宣传
        if (bean.porcelain != null && bean.porcelain.size > 0) {
            refreshTile(bean.porcelain)
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile).visibility = View.VISIBLE
        } else {
            mHomeHeaderView.findViewById<Banner<*, *>>(R.id.banner_tile).visibility = View.GONE
        }

        //新人引导
        if (bean.newUser != null && bean.newUser.rows != null && bean.newUser.rows.size > 0) {
            mHomeHeaderView.findViewById<View>(R.id.cl_new_guest).visibility = View.VISIBLE
            // Inserts a type-1 placeholder at the front of the bean's own list. Because of this
            // check, replaying the same cached bean does not add a second placeholder.
            if (bean.newUser.rows[0].type != 1) {
                val beanTemp = GetCateDetailBean.RowsBean()
                beanTemp.type = 1
                bean.newUser.rows.add(0, beanTemp)
            }
            mNewGuestAdapter.setNewData(bean.newUser.rows)
        } else {
            mHomeHeaderView.findViewById<View>(R.id.cl_new_guest).visibility = View.GONE
        }
        //专区秒杀
        if (bean.seckill != null && bean.seckill.rows != null && bean.seckill.rows.size > 0) {
            mHomeHeaderView.findViewById<View>(R.id.cl_sec_kill).visibility = View.VISIBLE
            mSecKillAdapter.setNewData(bean.seckill.rows)
        } else {
            mHomeHeaderView.findViewById<View>(R.id.cl_sec_kill).visibility = View.GONE
        }
    }
    private fun getIndexRow() {
        mIPresenter.getIndexRow(mCategoryId, mCurrentPage)
    }

    /**
     * Page 1 finishes the refresh and replaces the list. Later pages finish load-more and append,
     * and a null rows value appends nothing.
     */
    override fun getIndexRowSuccess(bean: BaseListBean<GetIndexRowBean>) {
        if (mCurrentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh_layout)?.finishRefresh()
            mHomeListAdapter.setNewData(bean.rows)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh_layout)
                ?.finishLoadMore()
            mHomeListAdapter.addData(bean.rows ?: ArrayList())
        }

        // Example: page 2 of 2 marks no more data and leaves the page at 2. Page 1 of 3 moves the
        // next request to page 2.
        if (mCurrentPage >= bean.totalPage) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh_layout)
                ?.finishLoadMoreWithNoMoreData()
        } else {
            mCurrentPage++
        }
        // The empty view is attached only when the list holds no items after the load.
        if (mHomeListAdapter.data.size == 0) {
            // 配置空视图
            mHomeListAdapter.setEmptyView(mEmptyLayoutView)
        }
    }

    /**
     * On becoming visible, tracks the screen once initData has set mCateId, and rebuilds the
     * header from cached data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(mCateId)) {
                SensorsDataAPI.sharedInstance().trackViewScreen(this)
            }
            if (mGetCateDetailBean!=null)
                getCateDetailSuccess(mGetCateDetailBean!!)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_home_list
    }
    /**
     * Screen name reported to tracking for this page.
     */
    override fun getScreenUrl(): String {
        return "home_main"
    }
    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }


    /**
     * Argument keys shared by getInstance, which writes them, and initData, which reads them.
     */
    companion object {
        private const val M_CATE_ID = "mCateId"
        private const val M_CATEGORY_ID = "mCategoryId"

        /**
         * The ids travel in the arguments Bundle, which Android keeps when the fragment is
         * recreated, and initData reads them back.
         */
        fun getInstance(cateId: String, categoryId: String): HomeListFragment {
            val fragment = HomeListFragment()
            val bundle = Bundle()
            bundle.putString(M_CATE_ID, cateId)
            bundle.putString(M_CATEGORY_ID, categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
