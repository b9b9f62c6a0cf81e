/*
 * Shows one product's detail screen. initData reads the spu number, source scene and scene from
 * the launching intent, then asks the presenter for the details, the collection state and a
 * browsing footprint. The reply is drawn into a header, a picture list and a footer that share one
 * RecyclerView. Picking a style, a merged style or a size changes the selected attribute ids and
 * requests the details again, so getGoodsDetailsSuccess is the one place that rebuilds prices,
 * banner, specification lists, activity panels and the buy button. buyBtnState and mSecKillState
 * decide what the buy button does, and a size event from the dialog moves the selection back into
 * the lists.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.CheckCollectBean
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.bean.SpecificationBean
import com.renrotia.shop.bean.SpuRankingSortBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.dialog.PicturePreviewDialog
import com.renrotia.shop.dialog.SelectGoodsSizeDialog
import com.renrotia.shop.mvp.presenter.GoodsDetailsPresenter
import com.renrotia.shop.mvp.viewImp.GoodsDetailsView
import com.renrotia.shop.request.AddFootPrintRequest
import com.renrotia.shop.request.ChangeCollectRequest
import com.renrotia.shop.request.CheckCollectRequest
import com.renrotia.shop.request.GetGoodsDetailsRequest
import com.renrotia.shop.request.RelatedSpuListRequest
import com.renrotia.shop.ui.adapter.GoodsBannerAdapter
import com.renrotia.shop.ui.adapter.GoodsDetailsAdapter
import com.renrotia.shop.ui.adapter.GoodsExplainAdapter
import com.renrotia.shop.ui.adapter.GoodsParameterAdapter
import com.renrotia.shop.ui.adapter.GoodsSizeAdapter
import com.renrotia.shop.ui.adapter.GoodsStyleAdapter
import com.renrotia.shop.ui.adapter.MergeGoodsSizeAdapter
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.widget.CenterLayoutManager
import com.renrotia.shop.xny.utils.CountDownUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_goods_details.*
import org.json.JSONObject

/**
 * Serves as the view of GoodsDetailsPresenter. Each request method calls mIPresenter, and the
 * matching success callback updates fields and views. requestError has an empty body, so a failed
 * request leaves the screen as it was.
 */
class GoodsDetailsActivity : BaseMvpActivity<GoodsDetailsPresenter>(), GoodsDetailsView,
    OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * Sent with every request and shown to tracking. pitGoodsStyle replaces it when another style
     * is picked, while mFirstSpuNo keeps the value from the intent. It becomes "0" when the intent
     * has no spu number.
     */
    private var mSpuNo: String = ""//商品id
    /**
     * Sent unchanged in the detail, related-list and specification requests; a null value is sent
     * as an empty string.
     */
    private var mSourceScene: String? = ""//上一页面传递的重要参数,由服务端提供.特殊页面传入对应的特殊参数
    /**
     * Its items are the detail pictures of the last reply; the same picture uris also fill
     * mGoodsDetailsPicList for the preview dialog.
     */
    private val mGoodsDetailsAdapter by lazy(GoodsDetailsAdapterProvider)
    private val mGoodsStyleAdapter by lazy(GoodsStyleAdapterProvider)
    /**
     * Holds the values of the last specification row (row 0 for shoes, row 1 for two-row
     * products). locationAvailable scans its data for the first entry that has stock.
     */
    internal val mGoodsSizeAdapter by lazy(GoodsSizeAdapterProvider)
    /**
     * Used in the top row instead of mGoodsStyleAdapter when the product is not shoes. Its type is
     * 1 when there is one specification row and 2 when there are two, and pitMergeGoodsSize reads
     * that type to set the buy state.
     */
    private val mMergeGoodsSizeAdapter by lazy(MergeGoodsSizeAdapterProvider)
    private val mGoodsParameterAdapter by lazy(GoodsParameterAdapterProvider)
    private val mGoodsExplainAdapter by lazy(GoodsExplainAdapterProvider)

    /**
     * Starts empty; refreshBanner replaces its data whenever the pictures for the shown style
     * change.
     */
    private val mGoodsBannerAdapter by lazy { GoodsBannerAdapter(this, ArrayList()) }
    /**
     * Inflated without a parent and added as the list header in initView. Almost every view lookup
     * in this class goes through it, and the lazy delegate inflates it on first use, so initHeader
     * can run at any point.
     */
    internal val mGoodsDetailsHeaderView: View by lazy {
        View.inflate(
            this,
            R.layout.header_goods_details,
            null
        )
    }
    /**
     * Added as the list footer; it holds the purchase-notes title and the notes list filled from
     * cnf.footerElement.
     */
    private val mGoodsDetailsFooterView: View by lazy {
        View.inflate(
            this,
            R.layout.footer_goods_details,
            null
        )
    }
    /**
     * Changed only after the server replies (checkCollectSuccess, changeCollectSuccess), never
     * when the button is tapped.
     */
    private var isCollect: Boolean = false//是否收藏过
    /**
     * Number of specification rows in the last detail reply. It decides which row the size event
     * searches and whether updatePitPosition goes to the size list or the merged list.
     */
    private var mSpecificationAmount: Int = 0//商品规格数量
    /**
     * Set directly inside getGoodsDetailsSuccess and through setBuyBtnState elsewhere. buyGoods
     * reads it to choose between the specification dialog, the channel screen and the out-of-stock
     * toast.
     */
    private var buyBtnState = 0 //购买按钮状态 0:选择商品规格 1:可购买 2:无货
    /**
     * While this is 1, buyGoods returns at once and setBuyBtnState shows the not-started style
     * whatever the state.
     */
    private var mSecKillState = 0 //活动-秒杀状态:0默认已开始,1预热未开始
    private var mSpuRankingSortBean: SpuRankingSortBean? = null//品类排行榜
    private var mGetGoodsDetailsBean: GetGoodsDetailsBean? = null
    /**
     * When a seckill activity is present, 0 shows it as started and any other value as not yet
     * started.
     */
    internal var mScene = 1//上一页面传递的特殊参数 0秒杀 1普通
    /**
     * Built from the name of the last specification row. setBuyBtnState shows it on the buy button
     * in state 0.
     */
    private var selectSizeText = ""//选择XX

    //商品参数集合
    private val mGoodsParameterList by lazy(GoodsParameterListProvider)
    /**
     * Only non-empty uris are added, so a preview index counts positions among pictures that have
     * a uri.
     */
    private val mGoodsDetailsPicList by lazy(GoodsDetailsPicListProvider)
    /**
     * Joined with mSelectAttrId1 by NumberUtil.getMergeStr into the detail request. It is cleared
     * whenever the style or merged style changes.
     */
    private var mSelectAttrId2 = "" //尺码 选中的规格id
    private var mSelectAttrId1 = "" //款式 选中的规格id
    /**
     * Id of the specification row whose values fill the size list (row 0 for shoes and one-row
     * products, row 1 for two rows). It is passed to the dialog and the channel screen.
     */
    private var mSaleAttrId = "" //尺码规格id
    /**
     * Scroll listener on the style row. relatedSpuListSuccess tells it that no more data exists
     * once an empty page arrives.
     */
    private val mRecyclerViewLoadMoreListener by lazy(RecyclerViewLoadMoreListenerProvider(this))
    /**
     * Given to CountDownUtil.start when a seckill activity has an end time.
     */
    private val mOnCountDownCallBack by lazy(OnCountDownCallBackProvider(this))
    /**
     * Gets message 0 after every detail reply; onDestroy removes all of its messages.
     */
    private val mHandler by lazy(HandlerProvider(this))


    /**
     * Screen name reported for this page.
     */
    override fun getScreenUrl(): String {
        return "goods_detail"
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_goods_details
    }

    /**
     * Adds the current spu number to the base tracking properties. A value read after a style
     * change reflects the new product.
     */
    override fun getTrackProperties(): JSONObject {
        return super.getTrackProperties().apply {
            put("item_id", mSpuNo)
            put("item_type", "spu_no")
        }
    }

    /**
     * Turns on delivery to onEventMainThread, which handles the size-selection and login events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Wires the detail list with its header and footer, the title-bar fade and the click
     * listeners. Pull-to-refresh and load-more are both turned off here, so the list itself never
     * triggers onRefresh or onLoadMore.
     */
    override fun initView() {
        setStatusBarViewVisibility(View.GONE)
        setTitleVisibility(View.GONE)
        initStatusHeight()
        rv_goods_details?.layoutManager = LinearLayoutManager(this)
        rv_goods_details?.adapter = mGoodsDetailsAdapter
        mGoodsDetailsAdapter.addHeaderView(mGoodsDetailsHeaderView)
        mGoodsDetailsAdapter.addFooterView(mGoodsDetailsFooterView)
        initHeader()

        // Opens the preview at the index of the tapped picture's uri inside mGoodsDetailsPicList,
        // so the dialog pages through every detail picture that has a uri.
        mGoodsDetailsAdapter.setOnItemChildClickListener { _, view, position ->
            mGoodsDetailsAdapter.getItem(position)?.let { bean ->
                when (view?.id) {
                    R.id.iv_goods_details_pic -> {
                        PicturePreviewDialog.getInstance(
                            mGoodsDetailsPicList,
                            NumberUtil.getElementPosition(mGoodsDetailsPicList, bean.picUri)
                        ).setGravity(Gravity.BOTTOM).show(supportFragmentManager)
                    }
                }
            }
        }
        // totalDy adds the signed dy of every scroll, so scrolling back up lowers it again.
        // NumberUtil.getRatio turns that distance and the screen width into the title bar's alpha,
        // and the floating back icon is hidden whenever the ratio is above 0.
        rv_goods_details?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0
            private var ratio: Float = 0f
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                ratio =
                    NumberUtil.getRatio(totalDy.toFloat(), CommonUtil.getScreenWidth(this@GoodsDetailsActivity))
                findViewById<ConstraintLayout>(R.id.cl_title_bar)?.alpha = ratio
                if (ratio > 0) {
                    findViewById<ImageView>(R.id.iv_goods_details_back1)?.visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_goods_details_back1)?.visibility = View.VISIBLE
                }
            }
        })
        srl_refresh_layout?.setOnRefreshLoadMoreListener(this)
        srl_refresh_layout?.setEnableLoadMore(false)//关闭上啦
        srl_refresh_layout?.setEnableRefresh(false)//关闭刷新

        ll_goods_buy?.setOnClickListener(this)//购买
        iv_goods_details_back?.setOnClickListener(this)//关闭页面
        ll_collect_share?.setOnClickListener(this)
        mGoodsDetailsHeaderView.findViewById<ImageView>(R.id.iv_service).setOnClickListener(this)//服务保障
        mGoodsDetailsHeaderView.findViewById<View>(R.id.cl_goods_card1).setOnClickListener(this)
        mGoodsDetailsHeaderView.findViewById<ConstraintLayout>(R.id.cl_ranking)
            .setOnClickListener(this) //品类排行榜

    }

    /**
     * Sizes the placeholder view to the status-bar height. The params are assigned back so the new
     * height is applied; if the view is absent, both lookups do nothing.
     */
    private fun initStatusHeight() {
        val layoutParams =
            findViewById<View>(R.id.view_goods_details_status_bar)?.layoutParams?.apply {
                height = CommonUtil.getStatusBarHeight(this@GoodsDetailsActivity)
            }
        findViewById<View>(R.id.view_goods_details_status_bar)?.layoutParams = layoutParams
    }

    /**
     *  初始化头部
     */
    private fun initHeader() {
        // These only configure views and adapters; data arrives later in getGoodsDetailsSuccess.
        initBanner()
        initGoodsStyleOrSize()
        initGoodsSize()
        initGoodsParameter()
        initGoodsExplain()
    }

    /**
     * 初始化商品banner图
     */
    private fun initBanner() {
        // The indicator text is rewritten on every page selection as position + 1 over the
        // banner's realCount. For example, the third of five pictures is shown with the arguments
        // "3" and "5".
        mGoodsDetailsHeaderView.findViewById<Banner<*, *>>(R.id.banner_goods)
            .addBannerLifecycleObserver(this).setAdapter(mGoodsBannerAdapter)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).text =
                        getString(
                            R.string.indicator_number, (position + 1).toString() +
                                    "", mGoodsDetailsHeaderView.findViewById<Banner<*, *>>(R.id.banner_goods).realCount.toString() + ""
                        )

                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }).start()
    }

    /**
     * 刷新商品banner图
     */
    private fun refreshBanner(data: MutableList<String>) {
        // Replaces the pictures, moves to item 1 without animation, refreshes the indicator and
        // starts the banner again. It is called both before a reply (merged-style tap) and after
        // one (verifyRefreshBanner and the matched style value).
        mGoodsBannerAdapter.setNewData(data)
        mGoodsDetailsHeaderView.findViewById<Banner<*, *>>(R.id.banner_goods).setCurrentItem(1, false)
        mGoodsDetailsHeaderView.findViewById<Banner<*, *>>(R.id.banner_goods).setIndicatorPageChange()
        mGoodsDetailsHeaderView.findViewById<Banner<*, *>>(R.id.banner_goods).start()
    }

    /**
     * Shared by the style adapter and the merged adapter, because getGoodsDetailsSuccess swaps
     * which of them the same top RecyclerView shows.
     */
    private val mGoodsStyleOrSizeLayoutManager by lazy { CenterLayoutManager(this) }

    /*初始化商品样式适配器*/
    private fun initGoodsStyleOrSize() {
        // No adapter is set here; getGoodsDetailsSuccess picks one from layoutType on each reply.
        mGoodsStyleOrSizeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).layoutManager =
            mGoodsStyleOrSizeLayoutManager
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).itemAnimator =
            null//去掉闪烁

        // Marks position 0 as selected. On the first reply addFirstSpu puts the current product at
        // that position.
        mGoodsStyleAdapter.initPositionNumber(0)
        mGoodsStyleAdapter.setOnItemChildClickListener { _, view, position ->
            mGoodsStyleAdapter.getItem(position)?.let { bean ->
                when (view?.id) {
                    R.id.ll_style_root -> {
                        pitGoodsStyle(position, bean)
                    }
                }
            }
        }
        mMergeGoodsSizeAdapter.setOnItemChildClickListener { _, view, position ->
            mMergeGoodsSizeAdapter.getItem(position)?.let { bean ->
                when (view?.id) {
                    R.id.ll_size_root -> {
                        pitMergeGoodsSize(position, bean)
                    }
                }
            }
        }
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size)
            .addOnScrollListener(mRecyclerViewLoadMoreListener)
    }
    /**
     * Page to request next in the related-style list. It goes up only when a non-empty page
     * arrives, so an empty page is never asked for again with a new number.
     */
    private var mCurrentPage: Int = 1  //当前页数
    /**
     * relatedSpuListSuccess drops this spu from incoming pages because addFirstSpu already put it
     * first.
     */
    private var mFirstSpuNo = "" //第一次进来的spuNo

    /**
     * Picking another style switches to another product. It centers the tapped item, sets the new
     * spu and clears the size selection and buy state. refreshData then requests the details, the
     * collection state and a footprint for that spu.
     */
    private fun pitGoodsStyle(position: Int, bean: RelatedSpuListBean.RowsBean) {
        mGoodsStyleOrSizeLayoutManager.slideToPosition(
            mGoodsDetailsHeaderView.findViewById<RecyclerView>(
                R.id.rv_goods_style_or_size
            ), RecyclerView.State(), position
        )
        mGoodsStyleAdapter.updatePitPosition(position)
        mSpuNo = bean.spuNo
        mGoodsSizeAdapter.initPositionNumber(-1)//清空尺码选择
        mSelectAttrId2 = ""
        buyBtnState = 0
        requestType = 0
        refreshData()
        //在需要的位置调用用来触发自己设置的事件
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    private var requestType = 0

    /**
     * Handles the top row for non-shoe products. The banner shows the value's own pictures right
     * away, and the details are then requested again with the new style id.
     */
    private fun pitMergeGoodsSize(position: Int, bean: GetGoodsDetailsBean.ValuesBean) {
        mGoodsStyleOrSizeLayoutManager.slideToPosition(
            mGoodsDetailsHeaderView.findViewById<RecyclerView>(
                R.id.rv_goods_style_or_size
            ), RecyclerView.State(), position
        )
        // Shared static storage of the chosen style name, outside this activity instance.
        UserConstants.otherPitSize1 = bean.name
        mMergeGoodsSizeAdapter.updatePitPosition(position)
        mGoodsSizeAdapter.initPositionNumber(-1)//清空尺码选择
        mSelectAttrId1 = bean.attrValueId
        mSelectAttrId2 = ""
        // Example: with one row (type 1), a value priced normally gives state 1 (buy) and one
        // whose price text contains "-" gives state 2. With two rows the state is 0, because a
        // size still has to be picked.
        if (mMergeGoodsSizeAdapter.type == 1) {//如果只有款式
            if (NumberUtil.getToPriceStr(bean.minPrice).contains("-")) {//无货
                setBuyBtnState(2)
            } else {//有货
                setBuyBtnState(1)
            }
        } else {
            setBuyBtnState(0)
        }
        refreshBanner(bean.content)
        getGoodsDetails()

    }

    /**
     * 初始化尺码适配器
     */
    internal val mGoodsSizeLayoutManager by lazy { CenterLayoutManager(this) }
    /**
     * Becomes true on the first size tap; nothing in this class sets it back to false.
     */
    internal var isClickSize = false
    /**
     * Unlike the top row, the size list always keeps mGoodsSizeAdapter; only its data changes
     * between replies.
     */
    private fun initGoodsSize() {
        mGoodsSizeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_size).layoutManager =
            mGoodsSizeLayoutManager
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_size).adapter =
            mGoodsSizeAdapter
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_size).itemAnimator =
            null//去掉闪烁
        mGoodsSizeAdapter.setOnItemChildClickListener { _, view, position ->
            mGoodsSizeAdapter.getItem(position)?.let { bean ->
                when (view?.id) {
                    R.id.ll_size_root -> pitGoodsSize(position, bean)
                }
            }
        }
    }

    /**
     * Centers the tapped size, stores its name under the shoe or other-product slot according to
     * goodsType, and sets the buy state from its price. It then requests the details again with
     * the merged style and size ids.
     */
    private fun pitGoodsSize(position: Int, bean: GetGoodsDetailsBean.ValuesBean) {
        isClickSize = true
        mGoodsSizeLayoutManager.slideToPosition(
            mGoodsDetailsHeaderView.findViewById<RecyclerView>(
                R.id.rv_goods_size
            ), RecyclerView.State(), position
        )
        if (goodsType == 0) {//鞋子类型型记录选中的尺码
            // getGoodsDetails sends this value with every detail request, so a shoe size picked
            // here also goes with later products.
            UserConstants.shoesPitSize = bean.name
        } else {//其他类型记录选择的尺码
            UserConstants.otherPitSize2 = bean.name
        }
        mGoodsSizeAdapter.updatePitPosition(position)
        mSelectAttrId2 = bean.attrValueId
        if (NumberUtil.getToPriceStr(bean.minPrice).contains("-")) {//无货
            setBuyBtnState(2)
        } else {//有货
            setBuyBtnState(1)
        }
        getGoodsDetails()
    }

    /**
     * 初始化商品参数
     */
    private fun initGoodsParameter() {
        // Vertical scrolling is disabled so this inner list lays out fully inside the outer detail
        // list instead of scrolling by itself.
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_parameter).layoutManager =
            linearLayoutManager
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_parameter).adapter =
            mGoodsParameterAdapter
        // Shows the full parameter list and hides the button. initParameterData makes the button
        // visible only when there are more than four entries.
        mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_spread_parameter)
            .setOnClickListener {
                mGoodsParameterAdapter.setNewData(mGoodsParameterList)
                mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_spread_parameter).visibility =
                    View.GONE
            }
    }

    /*初始化购买须知*/
    private fun initGoodsExplain() {
        // Same non-scrolling setup as the parameter list, for the purchase notes in the footer.
        val linearLayoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mGoodsDetailsFooterView.findViewById<RecyclerView>(R.id.rv_explain).layoutManager =
            linearLayoutManager
        mGoodsDetailsFooterView.findViewById<RecyclerView>(R.id.rv_explain).adapter =
            mGoodsExplainAdapter
    }

    /**
     * Rebuilds the parameter list in a fixed order: brand, article number, market price, sell
     * date, then the server's own attributes. Example: brand, number, price and date plus two
     * attributes make six entries, so only the first four are shown and the expand button appears.
     */
    private fun initParameterData(data: GetGoodsDetailsBean) {
        mGoodsParameterList.clear()
        //品牌
        data.brand?.let { bean ->
            if (!TextUtils.isEmpty(bean.title)) {
                val attrBean = GetGoodsDetailsBean.SpuBaseAttrsBean()
                attrBean.name = getString(R.string.brand_text)
                attrBean.values = bean.title
                mGoodsParameterList.add(attrBean)
            }
        }
        //商品编号
        data.spu?.let { bean ->
            if (!TextUtils.isEmpty(bean.articleNum)) {
                val attrBean = GetGoodsDetailsBean.SpuBaseAttrsBean()
                attrBean.name = getString(R.string.goods_number)
                attrBean.values = bean.articleNum
                mGoodsParameterList.add(attrBean)
            }
            //市场价
            if (!NumberUtil.getToPriceStr(bean.labelSellPrice).contains("-")) {//有市场价字段
                val attrBean = GetGoodsDetailsBean.SpuBaseAttrsBean()
                attrBean.name = getString(R.string.market_price_title)
                attrBean.values = getString(
                    R.string.symbol_price,
                    NumberUtil.getToPriceStr(bean.labelSellPrice)
                )
                mGoodsParameterList.add(attrBean)
            }
            //市场时间
            if (!TextUtils.isEmpty(bean.sellDate)) {
                val attrBean = GetGoodsDetailsBean.SpuBaseAttrsBean()
                attrBean.name = getString(R.string.market_date_title)
                attrBean.values = bean.sellDate
                mGoodsParameterList.add(attrBean)
            }
        }
        data.spuBaseAttrs?.let {
            mGoodsParameterList.addAll(it)
        }
        //截取前4个数据
        if (mGoodsParameterList.size > 4) {
            // subList gives a view of mGoodsParameterList, not a copy.
            mGoodsParameterAdapter.setNewData(mGoodsParameterList.subList(0, 4))
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_spread_parameter).visibility =
                View.VISIBLE
        } else {
            mGoodsParameterAdapter.setNewData(mGoodsParameterList)
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_spread_parameter).visibility =
                View.GONE
        }
    }

    /**
     * A missing spu number becomes "0" and a missing scene becomes 1. The first spu is remembered
     * so the related list can skip it.
     */
    override fun initData() {
        mSpuNo = intent.getStringExtra(M_SPU_NO) ?: "0"
        mSourceScene = intent.getStringExtra(M_SOURCE_SCENE) ?: ""
        mScene = intent.getIntExtra(SCENE, 1)
        mFirstSpuNo = mSpuNo
        refreshData()
    }

    /**
     * 刷新数据
     */
    internal fun refreshData() {
        // Three separate requests. The collection check and the footprint are skipped when the
        // user is not logged in, and only the details request is needed to draw the page.
        getGoodsDetails()
        checkCollect()
        addFootPrint()
    }

    /**
     * Ends the load-more animation without loading anything.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshLayout.finishLoadMore()//关闭上啦
    }

    /**
     * Ends the refresh animation and requests the page data again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshData()
    }

    /**
     * Each branch uses data from the last detail reply and does nothing while that data or its
     * link is null. The tracking call runs for every click, including ids that no branch handles.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_service -> {
                mGetGoodsDetailsBean?.cnf?.titleEndorse?.let { bean ->
                    bean.link?.let { UrlUtil.processUrl(this, it) }
                }
            }
            R.id.ll_goods_buy -> buyGoods()
            R.id.ll_collect_share -> changeCollect()
            R.id.iv_goods_details_back -> finish()
            R.id.iv_goods_details_back1 -> finish()
            R.id.cl_goods_card1 -> {
                mGetGoodsDetailsBean?.brand?.let { bean ->
                    UrlUtil.processUrl(this, bean.url)
                }
            }
            R.id.cl_ranking -> {
                mSpuRankingSortBean?.let { UrlUtil.processUrl(this, it.rankUrl) }
            }
        }
        //在需要的位置调用用来触发自己设置的事件
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 购买或选择规格
     */
    private fun buyGoods() {
        // Nothing happens before the first detail reply arrives, or while a seckill has not yet
        // started.
        if (null == mGetGoodsDetailsBean) return
        if (mSecKillState == 1) return
        // Example: a two-row product with no size chosen is in state 0 and opens the size dialog.
        // After an in-stock size is tapped the state is 1, and the channel screen opens with the
        // chosen ids.
        when (buyBtnState) {
            0 -> {
                SelectGoodsSizeDialog.getInstance(
                    SpecificationBean(
                        mSpuNo,
                        mSaleAttrId,
                        mSelectAttrId1,
                        mSelectAttrId2,
                        mSpecificationAmount,
                        mGetGoodsDetailsBean?.layoutType,//规格类型 --> spu类型(shoes-鞋；normal-普通)
                        mSourceScene
                    )
                )
                    .setGravity(Gravity.BOTTOM).show(supportFragmentManager)
            }
            1 -> {
                SelectChannelActivity.skip(
                    this,
                    SpecificationBean(
                        mSpuNo,
                        mSaleAttrId,
                        mSelectAttrId1,
                        mSelectAttrId2,
                        mSpecificationAmount,
                        mGetGoodsDetailsBean?.layoutType,//规格类型 --> spu类型(shoes-鞋；normal-普通)
                        mSourceScene
                    )
                )
            }
            2 -> {//无货
                ToastUtil.showToastShort(this, getString(R.string.arrival_notice))
            }
        }
    }

    //底部按钮状态 0:选择商品规格 1:可购买 2:无货
    private fun setBuyBtnState(state: Int) {
        // The state is stored before the seckill check, so a later call made while mSecKillState
        // is 0 shows the stored state correctly. While mSecKillState is 1, every state shows the
        // same not-started text and background.
        buyBtnState = state
        if (mSecKillState == 1) {//秒杀未开始
            findViewById<TextView>(R.id.tv_buy_state)?.text = getString(R.string.right_now_buy)
            findViewById<TextView>(R.id.tv_buy_state)
                ?.setTextColor(ContextCompat.getColor(this, R.color.color_908750))

            findViewById<TextView>(R.id.tv_highest_return_money)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ll_goods_buy)
                .setBackgroundResource(R.drawable.bg_round_yellowish)
            return
        }
        when (state) {
            0 -> {
                findViewById<TextView>(R.id.tv_buy_state)?.text = selectSizeText
                findViewById<TextView>(R.id.tv_buy_state)
                    ?.setTextColor(ContextCompat.getColor(this, R.color.color_text))

                findViewById<TextView>(R.id.tv_highest_return_money)?.visibility = View.GONE

                findViewById<ConstraintLayout>(R.id.ll_goods_buy)
                    .setBackgroundResource(R.drawable.bg_round_yellow2)

            }
            1 -> {
                findViewById<TextView>(R.id.tv_buy_state)?.text = getString(R.string.promptly_buy_text)
                findViewById<TextView>(R.id.tv_buy_state)
                    ?.setTextColor(ContextCompat.getColor(this, R.color.color_text))

                findViewById<TextView>(R.id.tv_highest_return_money)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.ll_goods_buy)
                    .setBackgroundResource(R.drawable.bg_round_yellow2)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_buy_state)?.text = getString(R.string.none_offered)
                findViewById<TextView>(R.id.tv_buy_state)
                    ?.setTextColor(ContextCompat.getColor(this, R.color.color_908750))

                findViewById<TextView>(R.id.tv_highest_return_money)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.ll_goods_buy)
                    .setBackgroundResource(R.drawable.bg_round_yellowish)
            }
        }

    }

    /**
     * 设置收藏和取消收藏的状态
     */
    private fun setCollectState() {
        // Only changes the icon, text and color; the flag itself is set by the callers.
        if (isCollect) {
            findViewById<ImageView>(R.id.iv_collect_pit)
                ?.setImageResource(R.mipmap.icon_goods_collect_pit)
            findViewById<TextView>(R.id.tv_collect_text)
                ?.setTextColor(ContextCompat.getColor(this, R.color.color_FFDD00))
            findViewById<TextView>(R.id.tv_collect_text)?.text = getString(R.string.already_collect)
        } else {
            findViewById<ImageView>(R.id.iv_collect_pit)
                ?.setImageResource(R.mipmap.icon_goods_collect_nor)
            findViewById<TextView>(R.id.tv_collect_text)
                ?.setTextColor(ContextCompat.getColor(this, R.color.color_white))
            findViewById<TextView>(R.id.tv_collect_text)?.text = getString(R.string.collect_text)
        }
    }

    /**
     * 将当前选择的种类信息更新到适配器中
     * @param position Int
     */
    private fun updatePitPosition(position: Int, bean: GetGoodsDetailsBean.ValuesBean) {
        // Chooses the list that matches the row the size event searched. Shoes and two-row
        // products go to the size list, and one-row products go to the merged list. This follows
        // the same rule as the index chosen in onEventMainThread.
        if (mGetGoodsDetailsBean?.layoutType == "shoes") {
            pitGoodsSize(position, bean)  //1 个规格(鞋)
        } else {
            if (mSpecificationAmount > 1) {//2 个规格(2)
                pitGoodsSize(position, bean)
            } else {//1 个规格(服)
                pitMergeGoodsSize(position, bean)
            }
        }
    }

    /**
     * 校验定位刷新尺码适配器
     */
    internal fun locationAvailable() {
        // Example: with entries out, out, in, the position becomes 2. If none has stock it stays
        // 0. The list then scrolls there and shows that item 80 pixels from the left edge.
        var position = 0
        for ((index, bean) in mGoodsSizeAdapter.data.withIndex()) {
            if (!NumberUtil.getToPriceStr(bean.minPrice).contains("-")) {//如果不是无货
                position = index
                break
            }
        }
        mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_size)
            .scrollToPosition(position)//将不是无货的位置滑动到第一个
        mGoodsSizeLayoutManager.scrollToPositionWithOffset(position, 80) //限制左边距离
    }

    /**
     * 校验商品款式数量来控制,轮播图指示器的刷新.
     */
    private fun verifyRefreshBanner() {
        // Runs only when attrPicUriArray is not null. The indicator appears for two or more
        // pictures, and an empty array falls back to a banner holding only the main picture, or an
        // empty string.
        mGetGoodsDetailsBean?.spu?.apply {
            attrPicUriArray?.let { array ->
                if (array.size > 1) {
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).visibility =
                        View.VISIBLE
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).text =
                        getString(R.string.indicator_number, "1", "" + array.size)
                } else {
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).visibility =
                        View.GONE
                }
                if (array.size > 0) {
                    refreshBanner(array)
                } else {
                    refreshBanner(arrayListOf(mGetGoodsDetailsBean?.spu?.mainPicUri ?: ""))
                }
            }
        }
    }

    /**
     * 将第自己的款式添加到第一个
     */
    private fun addFirstSpu() {
        // Puts the current product first in the style row. It runs only on the first reply, before
        // relatedSpuList loads pages with this spu removed.
        mGetGoodsDetailsBean?.spu?.apply {
            val beanAdd = RelatedSpuListBean.RowsBean()
            beanAdd.mainPicUri = mainPicUri
            beanAdd.spuNo = spuNo
            beanAdd.title = title
            mGoodsStyleAdapter.addData(beanAdd)
        }
    }

    override fun getPresenter(): GoodsDetailsPresenter {
        return GoodsDetailsPresenter(this)
    }

    /**
     * 请求商品详情
     */
    private fun getGoodsDetails() {
        // Sends the merged style and size ids, the source scene (empty when null), the scene and
        // the stored shoe size. The reply comes back in getGoodsDetailsSuccess.
        mIPresenter.getGoodsDetails(
            mSpuNo, GetGoodsDetailsRequest(
                NumberUtil.getMergeStr(
                    mSelectAttrId1,
                    mSelectAttrId2
                ), mSourceScene ?: "", mScene, UserConstants.shoesPitSize
            )
        )

    }

    /**
     * Rebuilds the whole page from one reply. The specification rows come first, then prices,
     * pictures, brand, notes, activities and ranking, and finally the buy button and parameters.
     * Later steps read values set by earlier ones, so their order matters.
     */
    override fun getGoodsDetailsSuccess(data: GetGoodsDetailsBean) {
        srl_refresh_layout?.finishRefresh()
        findViewById<ConstraintLayout>(R.id.cl_goods_details_root)?.visibility = View.VISIBLE
        this.mGetGoodsDetailsBean = data
        // Zero when spuSaleAttrs is null; this count then drives updatePitPosition and the size
        // event's row index.
        mSpecificationAmount = data.spuSaleAttrs?.size ?: 0
        //spu类型(shoes-鞋；normal-普通)
        if (data.layoutType == "shoes") {
            // Shared by all instances through the companion, and read by pitGoodsSize to choose
            // the slot for the size name.
            goodsType = 0//鞋类


            mGoodsDetailsHeaderView.findViewById<Group>(R.id.group_size).visibility = View.VISIBLE
            // The adapter is swapped only when it is a different type, so repeat replies for a
            // shoe product keep the current list state.
            if (mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).adapter !is GoodsStyleAdapter) {
                mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).adapter =
                    mGoodsStyleAdapter
            }
            //选择款式：
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_select_style).text =
                getString(R.string.select_style)
            data.spuSaleAttrs?.let { bean ->

                //查询尺码默认选中的数据
                if (bean.size > 0) {
                    // A result of -1 means no value matched. The previous selection ids and buy
                    // state then stay as they were.
                    val pitPosition = mIPresenter.getPitPosition(bean[0].values)
                    //判断选中的是否有效id
                    if (pitPosition != -1) {
                        val valuesBean = bean[0].values[pitPosition]
                        mSelectAttrId2 = valuesBean.attrValueId
                        UserConstants.shoesPitSize = valuesBean.name
                        mGoodsSizeAdapter.initPositionNumber(pitPosition)
                        if (NumberUtil.getToPriceStr(valuesBean.minPrice)
                                .contains("-")
                        ) { //如果无货返回,底部显示无货状态  有货1
                            // Only the field is set here; setBuyBtnState at the end of this method
                            // draws it.
                            buyBtnState = 2
                        } else {
                            buyBtnState = 1
                        }
                    }
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_select_size).text =
                        getString(R.string.select_what, bean[0].name)
                    selectSizeText = getString(R.string.select_what, bean[0].name)
                    mGoodsSizeAdapter.setNewData(bean[0].values)

                    // Shoes use row 0 as the size row, so this is the id sent as the size
                    // attribute.
                    mSaleAttrId = bean[0].id

                }
            }
            verifyRefreshBanner()
        } else {
            if (mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).adapter !is MergeGoodsSizeAdapter) {
                mGoodsDetailsHeaderView.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).adapter =
                    mMergeGoodsSizeAdapter
            }
            // Both branches of the later when read bean[0] or bean[1]. A reply with any other row
            // count keeps the previous list data and selectSizeText.
            data.spuSaleAttrs?.let { bean ->
                goodsType = 1//其他类别
                if (bean.size > 0) {
                    //查询尺码默认选中的数据
                    val pitPosition = mIPresenter.getPitPosition(bean[0].values)
                    if (pitPosition != -1) {
                        val valuesBean = bean[0].values[pitPosition]
                        mSelectAttrId1 = valuesBean.attrValueId
                        UserConstants.otherPitSize1 = valuesBean.name
                        mMergeGoodsSizeAdapter.initPositionNumber(pitPosition)
                        // The banner shows the pictures of the matched style value rather than the
                        // product's pictures.
                        if (valuesBean.content.size > 1) {
                            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).visibility =
                                View.VISIBLE
                            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).text =
                                getString(R.string.indicator_number, "1", "" + valuesBean.content.size)
                        } else {
                            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_indicator).visibility =
                                View.GONE
                        }
                        refreshBanner(valuesBean.content)
                    } else {//无法匹配说明是第一次进来,此时刷新轮播图
                        // Only on the first reply does an unmatched style fall back to the
                        // product's pictures; later replies keep the banner as it is.
                        if (isFirstShowPrice) {
                            verifyRefreshBanner()
                        }
                    }
                    //选择款式：
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_select_style).text =
                        getString(R.string.select_what, bean[0].name)
                }
                // Example: rows named colour and size give two rows. The merged list shows colour,
                // the size list shows size, and the size row's id becomes mSaleAttrId.
                when (bean.size) {
                    1 -> {//只有一个规格
                        selectSizeText = getString(R.string.select_what, bean[0].name)
                        //选择尺码
                        mGoodsDetailsHeaderView.findViewById<Group>(R.id.group_size).visibility =
                            View.GONE
                        mMergeGoodsSizeAdapter.type = 1
                        mMergeGoodsSizeAdapter.setNewData(bean[0].values)
                        mSaleAttrId = bean[0].id
                    }
                    2 -> {//存在两个规格
                        selectSizeText = getString(R.string.select_what, bean[1].name)
                        //选择尺码
                        mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_select_size).text =
                            getString(R.string.select_what, bean[1].name)
                        mGoodsDetailsHeaderView.findViewById<Group>(R.id.group_size).visibility =
                            View.VISIBLE
                        mMergeGoodsSizeAdapter.type = 2
                        mMergeGoodsSizeAdapter.setNewData(bean[0].values)
                        mGoodsSizeAdapter.setNewData(bean[1].values)
                        mSaleAttrId = bean[1].id
                    }

                }
            }
        }

        data.spu?.let { bean ->
            if (isFirstShowPrice) {
                // Runs only on the first reply: the current product is put first, then page
                // mCurrentPage of the same series is requested.
                addFirstSpu()
                relatedSpuList()
            }
            // When the formatted original price contains "-", both struck-through prices are
            // hidden; otherwise both are shown.
            if (NumberUtil.getToPriceStr(bean.sellPrice).contains("-")) {//如果没有原价
                mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_new_guest_original_price).visibility =
                    View.GONE
                mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_sec_kill_original_price).visibility =
                    View.GONE
            } else {//否则显示原价
                mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_new_guest_original_price).visibility =
                    View.VISIBLE
                mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_sec_kill_original_price).visibility =
                    View.VISIBLE
            }
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_new_guest_price).text =
                NumberUtil.getPriceSpannableString(this, bean.minPrice, 12)
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_new_guest_original_price).text =
                getString(R.string.symbol_price, NumberUtil.getToPriceStr(bean.sellPrice))
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_new_guest_original_price)
                .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//设置中划线

            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_sec_kill_price).text =
                NumberUtil.getPriceSpannableString(this, bean.minPrice, 12)
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_sec_kill_original_price).text =
                getString(R.string.symbol_price, NumberUtil.getToPriceStr(bean.sellPrice))
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_sec_kill_original_price)
                .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//设置中划线

            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_goods_price).text =
                NumberUtil.getPriceSpannableString(this, bean.minPrice, 12)
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_title).text = bean.title
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_market_number).text =
                getString(R.string.market_number, bean.soldQty)
            bean.info?.let {
                //商品详情大图
                mGoodsDetailsPicList.clear()
                // Gathers the non-empty picture uris for the preview before the list gets all
                // items, including any without a uri.
                it.forEach { bean ->
                    if (!TextUtils.isEmpty(bean.picUri))
                        mGoodsDetailsPicList.add(bean.picUri)
                }
                mGoodsDetailsAdapter.setNewData(it)
            }

        }
        data.brand?.let { bean ->
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_brand_name).text = bean.title
            GlideUtil.showNetGifOrImage(
                this,
                bean.picUri,
                mGoodsDetailsHeaderView.findViewById(R.id.iv_brand_pic)
            )
            //商品款号
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_goods_number).text =
                getString(R.string.goods_style_number, bean.spuCount)
        }
        //购买须知
        data.cnf?.footerElement?.let {
            // The notes title and its entries both come from cnf.footerElement; nothing changes
            // when it is null.
            mGoodsDetailsFooterView.findViewById<TextView>(R.id.tv_explain).text = it.header
            mGoodsExplainAdapter.setNewData(it.ele)
        }
        //服务保障
        data.cnf?.titleEndorse?.let { bean ->
            GlideUtil.showImage(this, bean.picUri, mGoodsDetailsHeaderView.findViewById<ImageView>(R.id.iv_service))
        }
        //秒杀和普通新客
        //hitSpecials 活动类型: new_user-活动新客 seckill-活动秒杀
        mGoodsDetailsHeaderView.findViewById<RelativeLayout>(R.id.rl_activity_layout).visibility =
            View.GONE
        // The activity panel is hidden and the plain price shown before the loop, so a product
        // without an activity shows only the plain price. If both activity types are present, the
        // later one in the list sets the final visibility.
        mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_goods_price).visibility = View.VISIBLE

        data.hitSpecials?.forEach { bean ->
            when (bean.type) {
                "new_user" -> {//新人
                    mGoodsDetailsHeaderView.findViewById<RelativeLayout>(R.id.rl_activity_layout).visibility =
                        View.VISIBLE
                    mGoodsDetailsHeaderView.findViewById<View>(R.id.cl_new_guest).visibility =
                        View.VISIBLE
                    mGoodsDetailsHeaderView.findViewById<View>(R.id.cl_sec_kill).visibility =
                        View.GONE
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_goods_price).visibility =
                        View.GONE
                }
                "seckill" -> {
                    mGoodsDetailsHeaderView.findViewById<RelativeLayout>(R.id.rl_activity_layout).visibility =
                        View.VISIBLE
                    mGoodsDetailsHeaderView.findViewById<View>(R.id.cl_new_guest).visibility =
                        View.GONE
                    mGoodsDetailsHeaderView.findViewById<View>(R.id.cl_sec_kill).visibility =
                        View.VISIBLE
                    mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_goods_price).visibility =
                        View.GONE
                    // mScene decides the label and mSecKillState; a missing end time below sets
                    // the state back to 0.
                    if (mScene == 0) {//0秒杀已开始
                        mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_time_remaining).text =
                            getString(R.string.time_remaining)
                        mSecKillState = 0
                    } else {//未开始
                        mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_time_remaining).text =
                            getString(R.string.time_start)
                        mSecKillState = 1
                    }
                    // The server times are multiplied by 1000 before the countdown. Example:
                    // timestamp 100 and endpointTime 160 start it with 100000 and 160000.
                    if (bean.endpointTime > 0L) {
                        mGoodsDetailsHeaderView.findViewById<Group>(R.id.group_time).visibility =
                            View.VISIBLE
                        CountDownUtil.start(
                            data.timestamp * 1000L,
                            bean.endpointTime * 1000L,
                            mOnCountDownCallBack
                        )
                    } else {
                        mGoodsDetailsHeaderView.findViewById<Group>(R.id.group_time).visibility =
                            View.GONE
                        mSecKillState = 0
                    }

                }
            }
        }
        //品类排行榜
        data.loadRankModule?.let { bean ->
            if (bean.enabled)
                // The ranking section is filled or hidden in spuRankingSortSuccess; if
                // loadRankModule is null, its visibility is not changed.
                spuRankingSort()
            else
                mGoodsDetailsHeaderView.findViewById<ConstraintLayout>(R.id.cl_ranking).visibility =
                    View.GONE
        }
        // Must run after the activity loop, because it reads the mSecKillState that the loop may
        // have just changed.
        setBuyBtnState(buyBtnState)
        initParameterData(data)
        // Also stops addFirstSpu and relatedSpuList from running again on later replies, such as
        // after a size tap.
        isFirstShowPrice = false //首次进入刷新轮播图之后, 将检测设置false
        // The size list was just given new data in this same call. Posting message 0 with a 100 ms
        // delay gives the list time to lay out its items before it is located or slid to the size.
        // mHandler runs that message on the main looper.
        mHandler.sendEmptyMessageDelayed(0, 100)//延迟定位尺码列表

    }

    //同系列款式
    internal fun relatedSpuList() {
        // Needs the series id from the last reply; without one, nothing is requested.
        mGetGoodsDetailsBean?.serie?.let { bean ->
            bean.id?.let { id ->
                val request = RelatedSpuListRequest(mScene, mSourceScene ?: "", mCurrentPage)
                mIPresenter.relatedSpuList(id, request)
            }
        }

    }

    /**
     * A null rows field does nothing. A non-empty page moves to the next page and drops the first
     * spu, if present, so it is not listed twice. An empty page tells the listener that no more
     * data exists.
     */
    override fun relatedSpuListSuccess(data: RelatedSpuListBean) {
        data.rows?.let { list ->
            if (list.size > 0) {
                mCurrentPage++
                for ((index, bean) in list.withIndex()) {
                    if (bean.spuNo == mFirstSpuNo) {
                        // The loop breaks right after removing, so it never goes on over the
                        // changed list, and only the first match is removed.
                        list.removeAt(index)
                        break
                    }
                }
                mGoodsStyleAdapter.addData(list)
            } else {
                mRecyclerViewLoadMoreListener.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 获取品类排行榜
     */
    private fun spuRankingSort() {
        mIPresenter.spuRankingSort(mSpuNo)
    }

    /**
     * Keeps the data for the ranking click only when it has a title; otherwise the section is
     * hidden and any earlier data stays.
     */
    override fun spuRankingSortSuccess(data: SpuRankingSortBean) {
        if (!TextUtils.isEmpty(data.title)) {
            mSpuRankingSortBean = data
            mGoodsDetailsHeaderView.findViewById<ConstraintLayout>(R.id.cl_ranking).visibility =
                View.VISIBLE
            mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_ranking).text = data.title
        } else {
            mGoodsDetailsHeaderView.findViewById<ConstraintLayout>(R.id.cl_ranking).visibility =
                View.GONE
        }
    }

    /**
     * Errors from every request end here and are ignored.
     */
    override fun requestError(error: String) {

    }

    /*修改收藏状态*/
    private fun changeCollect() {
        // Nothing is sent if login is still required. Example: when not collected, "1" is sent to
        // collect; when collected, "0" is sent to cancel.
        if (UserUtil.needLogin(this)) return
        val collectStatus = if (isCollect) "0" else "1"
        val request = ChangeCollectRequest(mSpuNo, collectStatus)
        mIPresenter.changeCollect(request)
    }

    /**
     * Flips the local flag only after the server confirms, then updates the view and shows the
     * matching toast.
     */
    override fun changeCollectSuccess() {
        isCollect = !isCollect
        setCollectState()
        if (isCollect) {
            ToastUtil.showToastShort(this, getString(R.string.collect_success))
        } else {
            ToastUtil.showToastShort(this, getString(R.string.cancel_collect_success))
        }
    }

    /*判断是否收藏过*/
    private fun checkCollect() {
        // Skipped when logged out; LOGIN_SUCCESS_EVENT calls this again after a login.
        if (!UserUtil.isLogin()) return
        val request = CheckCollectRequest(mSpuNo)
        mIPresenter.checkCollect(request)
    }

    override fun checkCollectSuccess(data: CheckCollectBean) {
        // Only the string "1" counts as collected; any other value or null means not collected.
        isCollect = data.rows == "1"
        setCollectState()
    }

    /**
     * 添加浏览足迹
     */
    private fun addFootPrint() {
        // Skipped when logged out. The reply needs no handling, so addFootPrintSuccess has an
        // empty body.
        if (!UserUtil.isLogin()) return
        val request = AddFootPrintRequest(mSpuNo)
        mIPresenter.addFootPrint(request)
    }

    override fun addFootPrintSuccess() {

    }

    /**
     * True until the end of the first getGoodsDetailsSuccess; it sends the first reply down the
     * first-time paths for the banner and the style row.
     */
    private var isFirstShowPrice: Boolean = true

    /**
     * The three constants are the intent extra keys that skip writes and initData reads.
     */
    companion object {
        const val M_SOURCE_SCENE = "mSourceScene"
        const val M_SPU_NO = "mSpuNo"
        const val SCENE = "mScene"
        /**
         * As a companion property it is shared by every instance, so the last reply on any detail
         * screen sets it.
         */
        var goodsType = 0//商品类型  0：鞋子类  1：其他类别

        /**
         * 商品详情跳转
         * @param spuNo String? 商品spuNo
         * @param sourceScene String 上一页面传递的重要参数.由服务端提供.特殊页面传入对应的特殊参数
         * @param scene Int 0秒杀 1普通
         **/
        fun skip(context: Context?, spuNo: String?, sourceScene: String? = "", scene: Int? = 0) {
            // A null context starts nothing, and a null spu is sent as "0". The default scene here
            // is 0, while initData falls back to 1 only when the extra is absent.
            context?.let { mContext ->
                val intent = Intent(mContext, GoodsDetailsActivity::class.java)
                intent.putExtra(M_SPU_NO, spuNo ?: "0")
                intent.putExtra(M_SOURCE_SCENE, sourceScene ?: "")
                intent.putExtra(SCENE, scene)
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * 更新尺码规格位置
     * @param eventModel EventBusModel
     */
    override fun onEventMainThread(eventModel: EventBusModel) {
        // SELECT_SIZE_EVENT must carry a GetLastSaleAttrBean.ValuesBean. Its attrValueId is looked
        // up in row 1 when there are two or more rows, otherwise in row 0; the first match updates
        // the selection. LOGIN_SUCCESS_EVENT only checks the collection state again.
        super.onEventMainThread(eventModel)
        when (eventModel.eventBusAction) {
            "SELECT_SIZE_EVENT" -> {//尺码变化监听
                val bean = eventModel.eventBusObject as GetLastSaleAttrBean.ValuesBean
                //判断下标
                val index = if (mSpecificationAmount > 1) 1 else 0//只有一行数据的话,计算索引不一样.
                mGetGoodsDetailsBean?.spuSaleAttrs?.let {
                    // Example: a two-row product searches row 1 (sizes). A match at position 3
                    // calls pitGoodsSize(3, …), which also requests the details again.
                    for ((position, valuesBean) in it[index].values.withIndex()) {
                        if (valuesBean.attrValueId == bean.attrValueId) {
                            updatePitPosition(position, valuesBean)
                            break
                        }
                    }
                }

                // Runs after the selection update, so the channel screen gets the ids of the size
                // just chosen in the dialog.
                if (bean.isKip)
                    SelectChannelActivity.skip(
                        this,
                        SpecificationBean(
                            mSpuNo,
                            mSaleAttrId,
                            mSelectAttrId1,
                            mSelectAttrId2,
                            mSpecificationAmount,
                            mGetGoodsDetailsBean?.layoutType,//规格类型 --> spu类型(shoes-鞋；normal-普通)
                            mSourceScene
                        )
                    )
            }
            "LOGIN_SUCCESS_EVENT" -> {
                checkCollect()
            }
        }
    }

    /**
     * Also stops the seckill countdown so its callback does not run after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This drops any pending message 0, so it does not touch the header after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        //关闭倒计时
        CountDownUtil.onDestroy()
    }
}
