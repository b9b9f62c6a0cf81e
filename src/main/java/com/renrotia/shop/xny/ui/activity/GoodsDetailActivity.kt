/*
 * Shows one product's detail page. The page is a scrolling list: its header holds the image
 * banner, prices, countdown, promotions, shop row and first review; its body holds the description
 * pictures; its footer holds a price note. A bottom bar offers remind, collect, cart and buy
 * actions. onCreate reads the launch extras, wires the listeners and calls getDetailData, which
 * asks the GoodsDetailPresenter for the detail and for the comment/collect summary, and the
 * overridden GoodsDetailView methods then render what the presenter hands back.
 * showGoodsDetailBean stores mGoodsDetailBean, builds the spec dialog and requests coupons; most
 * other paths read that bean, so until it arrives trackClickEvent sends nothing and the spec
 * dialog does not exist. Two scroll listeners fade the title bar and toggle the go-top button, and
 * event-bus messages reload data after login, cart deletion or quantity changes.
 */
package com.renrotia.shop.xny.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.dialog.PicturePreviewDialog
import com.renrotia.shop.http.AppConfigServer
import com.renrotia.shop.ui.adapter.GoodsDetailsAdapter
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.CommentBean
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailCommentBean
import com.renrotia.shop.xny.bean.GoodsDetailPriceBean
import com.renrotia.shop.xny.bean.HuabeiStagingBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.presenter.GoodsDetailPresenter
import com.renrotia.shop.xny.ui.adapter.CommentImgListAdapter
import com.renrotia.shop.xny.ui.adapter.DetailBannerAdapter
import com.renrotia.shop.xny.utils.CountDownUtil
import com.renrotia.shop.xny.utils.DensityUtil
import com.renrotia.shop.xny.utils.SensorsEventUtils
import com.renrotia.shop.xny.utils.SharedPreferenceUtil
import com.renrotia.shop.xny.utils.StatusBarUtil
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.WxShareUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.utils.glide.GlideUtil
import com.renrotia.shop.xny.viewImp.GoodsDetailView
import com.renrotia.shop.xny.widget.dialog.DetailCouponDialog
import com.renrotia.shop.xny.widget.dialog.DetailSpecDialog
import com.renrotia.shop.xny.widget.dialog.ImagePreviewDialog
import com.renrotia.shop.xny.widget.dialog.RemindConfirmDialog
import com.renrotia.shop.xny.widget.dialog.ServicePromiseDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.json.JSONObject

/**
 * Implements GoodsDetailView so that the presenter built in getPresenter, which receives this
 * activity as its view, can push detail, promotion, comment, cart and collect results back into
 * this screen; the latest results are kept in the fields below, and later clicks and tracking
 * calls read them.
 */
@Suppress("NAME_SHADOWING", "LocalVariableName", "PrivatePropertyName", "RemoveExplicitSuperQualifier")
class GoodsDetailActivity : BaseActivity<GoodsDetailPresenter>(), GoodsDetailView {

    /**
     * Page-source code from the pageResource extra, 0 by default; it is forwarded unchanged to the
     * detail, coupon and spot-price requests and to the order confirmation screen.
     */
    private var mPageSource: Int = 0

    /**
     * Loading indicator created on first use; showOrDisLoading hands it to the base class's
     * setLoadingView.
     */
    private val mLoadingProgress: LoadingProgress by lazy {
        LoadingProgress(this)
    }

    //距离 下次限时抢购的时间
    private var mNextTime: Long = 0
    /**
     * Flash-sale goods id from the limitGoodsId extra, 0 when absent; it is sent with the detail
     * request and with both the subscribe and the cancel remind calls.
     */
    private var mLimitGoodsId = 0
    /**
     * Copy of GoodsDetailBean.detailType taken in showGoodsDetailBean; switchDetailStatus styles
     * the header for values 0 to 4, and value 3 also drives the remind buttons and the choice of
     * countdown source.
     */
    private var mDetailType = 0
    /**
     * Sales attribution: type and label come from the launch intent and may be null, while from
     * and params are read from SharedPreferenceUtil on every create. All four go to tracking, and
     * the cart and order calls blank from and params whenever the type is null or empty.
     */
    private var mSellType: String? = null
    private var mSellLabel: String? = null
    private var mSellFrom: String? = null
    private var mSellParams: String? = null

    /**
     * Cancel-remind confirmation; a new instance is built on every tap of mTvHasRemindMe and
     * replaces the previous reference.
     */
    internal var mRemindConfirmDialog: RemindConfirmDialog? = null

    /**
     * Fires both first-load requests: the detail request uses the launch class, goods id,
     * flash-sale id and page source, while the comment/collect request needs only the goods id.
     * onCreate, pull-to-refresh and a login event all call this, so each of them reloads the whole
     * page.
     */
    private fun getDetailData() {
        mIPresenter.getGoodsDetail(mMClass, mGoodsId, mLimitGoodsId, mPageSource)
        mIPresenter.getGoodsCommentCollect(mGoodsId)
    }

    /**
     * Entry point for opening this screen; the extra keys written here are exactly the ones
     * onCreate reads back.
     */
    companion object {
        fun startActivity(
            activity: Activity, mclass: String = "other",
            id: Int?, topicId: Int = 0,
            sellType: String? = null,
            sellLabel: String? = null,
            limitGoodsId: Int = 0, pageResource: Int = 0
        ) {
            val intent = Intent(activity, GoodsDetailActivity::class.java)
            intent.putExtra("mclass", mclass)
            // A null id is stored as 0, the same value getIntExtra falls back to in onCreate, so
            // the page then requests goods 0.
            intent.putExtra("id", id ?: 0)
            intent.putExtra("topicId", topicId)
            intent.putExtra("sellType", sellType)//销售类型
            intent.putExtra("sellLabel", sellLabel)//用于展示的销售标签
            intent.putExtra("limitGoodsId", limitGoodsId)//限时购 商品id
            intent.putExtra("pageResource", pageResource)//页面来源
            activity.startActivity(intent)
        }
    }

    /**
     * Goods id used by every request and tracking call on this page.
     */
    private var mGoodsId = 0
    /**
     * Topic id from the extra. showActiveData may overwrite it with the first topic discount's id
     * when the launch class does not contain "topic". It is sent with the coupon, spot-price and
     * order requests.
     */
    private var mTopicId = 0

    /**
     * Collect flag as last reported, 1 for collected and anything else for not collected;
     * showCommentData sets it, collectSuccess flips it, and the next collect toggle sends it.
     */
    private var mIsCollect = 0

    //销售显示价格
    var mSpotPrice: List<GoodsDetailPriceBean>? = null

    /**
     * Static service-promise dialog, built on the first tap of the promise row.
     */
    private val mServicePromiseDialog by lazy {
        ServicePromiseDialog(this)
    }

    /**
     * Spec picker, null until showGoodsDetailBean builds it from the loaded bean. Every use goes
     * through ?., so before that point buy and low-price buy taps do nothing, and add-to-cart
     * shows its cannot-add toast because canAddCart is not yet true.
     */
    private var mDetailSpecDialog: DetailSpecDialog? = null

    //商品详情
    private var mGoodsDetailBean: GoodsDetailBean? = null
    /**
     * First comment from the latest comment result, kept for filling the comment card.
     */
    private var mCommentBean: CommentBean? = null
    /**
     * Whole comment result, kept only when it has at least one comment; its id becomes the materId
     * of the comment tracking events.
     */
    private var mGoodsDetailCommentBean: GoodsDetailCommentBean? = null

    //花呗分期规则
    private var mCouponHuabeiStagingList: List<HuabeiStagingBean>? = null
    /**
     * Header of the description list, inflated once without a parent so the adapter can attach it.
     * Almost every product view (banner, prices, countdown, promotions, shop, comment card) lives
     * here and is looked up with findViewById on each use.
     */
    internal val mListHeader: View by lazy {
        View.inflate(
            this,
            R.layout.view_goods_detail_header,
            null
        )
    }
    /**
     * Footer holding the price description text and its toggle.
     */
    private val mListFooter: View by lazy {
        View.inflate(
            this,
            R.layout.view_goods_detail_footer,
            null
        )
    }

    /**
     * Description-picture adapter; it is bound to the initial empty list on first access, and
     * showGoodsDetailBean later swaps in its data with setNewData.
     */
    private val mGoodsImgListAdapter: GoodsDetailsAdapter by lazy {
        GoodsDetailsAdapter(
            mGoodsImgList
        )
    }
    /**
     * Description entries taken from the detail bean's infoArr.
     */
    private var mGoodsImgList: List<GetGoodsDetailsBean.InfoBean> = ArrayList()


    //商品图片List
    private val mGoodsDetailsPicList: MutableList<String> by lazy {
        // Non-empty picture URIs from mGoodsImgList, in list order and rebuilt on each detail
        // load; the full-screen preview pages through this list, which leaves out entries that
        // have no picture.
        ArrayList<String>()
    }

    /**
     * Banner adapter over the slide images; initListener attaches it to the header banner, and
     * showGoodsDetailBean refreshes its data with setDataList.
     */
    private val mDetailBannerAdapter: DetailBannerAdapter by lazy {
        DetailBannerAdapter(this, mBannerImgList)
    }
    /**
     * Slide URLs split from the detail bean's comma-separated slide field; the preview dialog and
     * the click tracking index into it by the banner's current page.
     */
    private var mBannerImgList: List<String> = ArrayList()
    /**
     * Whether the footer price description is expanded.
     */
    private var mIsShowPriceDesc = false

    /**
     * Launch class from the mclass extra ("other" by default in startActivity, empty if the extra
     * is absent); it is sent with the detail and cart requests.
     */
    private var mMClass = ""
    /**
     * Class derived from a topic discount as topic_<id>, empty until showActiveData sets it; order
     * confirmation prefers it over mMClass, and the cart request receives both.
     */
    private var mRealClass = ""

    //倒计时回调
    private val mOnCountDownCallBack by lazy {
        // Countdown display callback: each tick writes hours, minutes and seconds as two-digit
        // text into the header, so 3 h 5 min 9 s shows as 03 05 09.
        object : CountDownUtil.OnCountDownCallBack {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.text = String.format("%02d", hour)
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.text = String.format("%02d", minute)
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.text = String.format("%02d", second)
            }

            /**
             * When the countdown ends, hours, minutes and seconds all read "00". onProcess
             * ignores the day value.
             */
            override fun onFinish() {
                //倒计时结束后 数字清零
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.text = "00"
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.text = "00"
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.text = "00"
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launch parameters are read before any request is made, because getDetailData below
        // depends on them; sellFrom and sellParams come from stored preferences rather than from
        // the intent.
        mMClass = intent.getStringExtra("mclass") ?: ""
        mGoodsId = intent.getIntExtra("id", 0)
        mTopicId = intent.getIntExtra("topicId", 0)
        mLimitGoodsId = intent.getIntExtra("limitGoodsId", 0)
        mPageSource = intent.getIntExtra("pageResource", 0)
        mSellType = intent.getStringExtra("sellType")
        mSellLabel = intent.getStringExtra("sellLabel")
        mSellFrom = SharedPreferenceUtil.getSellFrom()
        mSellParams = SharedPreferenceUtil.getSellParams()


        //添加Header和Footer
        mListHeader.findViewById<TextView>(R.id.mTvGoodName)?.visibility = View.INVISIBLE
        // The mViewStatusBar placeholder is given the device's status bar height.
        val statuBarView = findViewById<View>(R.id.mViewStatusBar)
        DensityUtil.setViewHeight(statuBarView, StatusBarUtil.getStatusBarHeight(this))
        initListener()
        mRvCommonList?.layoutManager = LinearLayoutManager(this)
        mRvCommonList?.adapter = mGoodsImgListAdapter
        mGoodsImgListAdapter.addHeaderView(mListHeader)
        mGoodsImgListAdapter.addFooterView(mListFooter)
        val mTvDesc: TextView = mListFooter.findViewById(R.id.mTvBottom)
        // The footer description is stretched to the full screen width reported by DensityUtil.
        DensityUtil.setViewWidth(mTvDesc, DensityUtil.screenW)
        // Tapping a description picture opens the bottom preview over mGoodsDetailsPicList,
        // starting at the index that NumberUtil.getElementPosition finds for that entry's picUri;
        // taps on other child views, or on a null item, are ignored.
        mGoodsImgListAdapter.setOnItemChildClickListener { _, view, i ->
            val infoBean: GetGoodsDetailsBean.InfoBean? = mGoodsImgListAdapter.getItem(i)
            infoBean?.let {
                when (view?.id) {
                    R.id.iv_goods_details_pic -> {
                        PicturePreviewDialog.getInstance(
                            mGoodsDetailsPicList,
                            NumberUtil.getElementPosition(mGoodsDetailsPicList, infoBean.picUri)
                        )
                            .setGravity(Gravity.BOTTOM)
                            .show(supportFragmentManager)
                    }
                }
            }
        }
        // First load; pull-to-refresh below repeats the same two requests, and refreshOrDissLayout
        // ends its indicator.
        getDetailData()
        UserUtil.isLogin()
        mSRFreshList.setOnRefreshListener {
            getDetailData()
        }
        mSRFreshList.setEnableLoadMore(false)
        // Installs the title-bar fade listener. It is a separate scroll listener from the go-top
        // one below, and each keeps its own running offset.
        changeRvTitle()

        //置顶
        mTvDetailGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
            trackClickEvent(
                isClick = true,
                cardType = "up",
                materType = "up",
                link = "",
                materId = ""
            )
        }

        // The go-top button follows the summed dy of all scroll events: it stays hidden up to 10
        // px and shows beyond that. The exposure event fires only on the hidden-to-visible change,
        // so scrolling from 0 to 40 px records one exposure, and going back to 5 px and then past
        // 10 px again records another.
        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                if (totalDy <= 10) {
                    mTvDetailGoTop.visibility = View.INVISIBLE
                } else {
                    if (mTvDetailGoTop.visibility == View.INVISIBLE) {
                        trackClickEvent(
                            isClick = false,
                            cardType = "up",
                            materType = "up",
                            link = "",
                            materId = ""
                        )
                    }
                    mTvDetailGoTop.visibility = View.VISIBLE
                }
            }
        })


        //记录当前滚到第几页
        mListHeader.findViewById<Banner>(R.id.mMbvBanner)
            .setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                // Each banner page change records an exposure of that slide, using the adapter's
                // item at the new position as materId; nothing is sent before the detail has
                // loaded.
                override fun onPageSelected(position: Int) {
                    if (mGoodsDetailBean != null) {
                        trackClickEvent(
                            isClick = false,
                            cardType = "circular",
                            materType = "picture",
                            link = "",
                            materId = mDetailBannerAdapter.getData(position) ?: ""
                        )
                    }
                }
            })


        //限时购 和 预售   提醒我
        mTvRemindMe.setOnClickListener {
            // Action 1 asks the presenter to subscribe a reminder for this flash-sale goods at
            // mNextTime; the buttons only swap later, in remindSuccess.
            mIPresenter.remindLimit(
                1,
                mLimitGoodsId,
                mNextTime
            )
            trackClickEvent(
                isClick = true,
                cardType = "bottom_bar",
                materType = "remind",
                link = "",
                materId = "open",
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        }
        //取消提醒
        mTvHasRemindMe.setOnClickListener {
            // Cancelling goes through a confirmation dialog whose confirm callback sends action 2;
            // remindSuccess then swaps the buttons back.
            mRemindConfirmDialog = RemindConfirmDialog(this) {
                mIPresenter.remindLimit(
                    2,
                    mLimitGoodsId,
                    mNextTime
                )
            }
            mRemindConfirmDialog?.showDialog()
            trackClickEvent(
                isClick = true,
                cardType = "popup",
                materType = "popup",
                link = "${Constant.APP_CLASS_NAME}RemindConfirmDialog",
                materId = "cancel_remind",
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        }


        //批发采购-立即采购
        mTvLowPriceBuy.setOnClickListener {
            // Opens the spec dialog in mode 1, the same mode mTvBuyNow uses; nothing happens until
            // showGoodsDetailBean has created the dialog.
            mDetailSpecDialog?.showDialog(1)
        }

        // mLlNormal is stretched to screen width; switchDetailStatus later changes its background
        // for each detail type.
        val mLlNormal = mListHeader.findViewById<LinearLayout>(R.id.mLlNormal)
        DensityUtil.setViewWidth(mLlNormal, DensityUtil.screenW)
    }


    /**
     * Records a comment click. When the comment card is shown, the event carries the comment
     * result's id; otherwise it is a view-all click with no id. The method only sends tracking and
     * opens no screen itself.
     */
    private fun checkComment() {
        if (findViewById<View>(R.id.mClComment).visibility == View.VISIBLE) {
            trackClickEvent(
                isClick = true,
                cardType = "comment",
                materType = "comment",
                link = "${Constant.APP_CLASS_NAME}CommentListActivity",
                materId = mGoodsDetailCommentBean?.id.toString()
            )
        } else {
            trackClickEvent(
                isClick = true,
                cardType = "comment",
                materType = "view_all",
                link = "${Constant.APP_CLASS_NAME}CommentListActivity",
                materId = ""
            )
        }
    }

    /**
     * Keeps the title bar in step with the list scroll. The background view takes the title's
     * measured height after a 400 ms delay, so the title has been measured first. The listener
     * sums dy: at or above the top the bar is transparent, within the first half screen width of
     * scroll its alpha grows linearly, and beyond that it is fully opaque white.
     */
    private fun changeRvTitle() {
        mViewTitleBg.postDelayed(
            {
                DensityUtil.setViewHeight(mViewTitleBg, mViewTitle.measuredHeight)
            }, 400
        )

        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0
            // The fade distance is the screen width, and full opacity is reached at half of it.
            private val offset = DensityUtil.screenW
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                //top 透明
                if (totalDy <= 0) {
                    rvScrollTop()
                } else {
                    //颜色渐渐变成白色
                    if (totalDy in 1..offset / 2) {
                        // Alpha grows linearly from 0 to 255 over the first offset/2 pixels. With
                        // offset 1080, totalDy 270 gives 255*270*2/1080 = 127.5, so icons and
                        // title are half-opaque white and the bar background alpha is 0.5. totalDy
                        // 450 gives 212.5, which is above 200, so the cart badge switches to its
                        // white style.
                        val value = 255 * totalDy.toFloat() * 2 / offset
                        setIconColor(
                            Color.argb(
                                value.toInt(),
                                255,
                                255,
                                255
                            )
                        )
                        setTitleTxtColor(Color.argb(value.toInt(), 255, 255, 255))
                        mViewTitleBg.alpha = value / 255            //title Bg 渐变
                        if (value > 200) {
                            setMessageColor(false)
                        } else {
                            setMessageColor(true)
                        }
                        // Whenever the list cannot scroll further up it is really at the top, so
                        // the transparent state is forced whatever totalDy has summed to.
                        if (!mRvCommonList.canScrollVertically(-1)) {
                            rvScrollTop()
                        }
                    } else {
                        setMessageColor(false)
                        setIconColor(Color.argb(255, 255, 255, 255))
                        setTitleTxtColor(Color.argb(255, 255, 255, 255))
                        mViewTitleBg.alpha = 1f         //title Bg 渐变
                        if (!mRvCommonList.canScrollVertically(-1)) {
                            rvScrollTop()
                        }
                    }
                }
            }
        })
    }


    /**
     * Transparent state used at the top: no title background, a fully transparent icon tint,
     * transparent title text and the primary-coloured cart badge.
     */
    private fun rvScrollTop() {
        mViewTitleBg.alpha = 0f         //title Bg 渐变
        setIconColor(Color.argb(0, 0, 0, 0))
        setTitleTxtColor(Color.argb(0, 255, 255, 255))
        setMessageColor(true)
    }


    /**
     * Cart badge style: the primary style is a primary-coloured circle with white text, used while
     * the bar is mostly transparent; the other style is a white circle with coloured text.
     */
    private fun setMessageColor(isPrimary: Boolean) {
        if (isPrimary) {
            mTvMessage.setBackgroundResource(R.drawable.shape_primary_solid_circle_bg)
            mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            mTvMessage.setBackgroundResource(R.drawable.shape_white_solid_circle_bg)
            mTvMessage.setTextColor(ContextCompat.getColor(this, R.color.color_dc_03_0b))
        }
    }

    private fun setTitleTxtColor(color: Int) {
        mTvTitleTextCenter.setTextColor(color)
    }

    /**
     * Applies one tint to the back, share and cart icons so they fade together.
     */
    private fun setIconColor(color: Int) {
        mIvBack.setColorFilter(color)
        mIvShare.setColorFilter(color)
        mIvPack.setColorFilter(color)
    }

    /**
     * Wires the title bar, bottom bar, header and footer controls. Bottom-bar actions that need an
     * account check UserUtil.needLogin first, and taps also record a tracking event, which
     * trackClickEvent drops while no detail has loaded.
     */
    private fun initListener() {
        mIvBack.setOnClickListener {
            finish()
        }
        // Share always sends the same new-customer H5 page built from AppConfigServer.baseUrl,
        // with a fixed title, a fixed description and the launcher icon as thumbnail; it uses none
        // of this goods' data.
        mIvShare.setOnClickListener {
            WxShareUtils.shareWeb(
                this@GoodsDetailActivity, false,
                AppConfigServer.baseUrl + "miniapph5/h5-app/newCustomer/index.html",
                getString(R.string.h5_share_title),
                getString(R.string.h5_share_desc),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
            )

            trackClickEvent(
                isClick = true,
                cardType = "head",
                materType = "share",
                link = AppConfigServer.baseUrl + "miniapph5/h5-app/newCustomer/index.html",
                materId = ""
            )
        }
        // Customer service receives the loaded bean with its supplier service id and avatar;
        // before the detail loads, all three are null.
        mIvCustom.setOnClickListener {
            if (!UserUtil.needLogin(this@GoodsDetailActivity)) {
                CustomActivity.startActivity(
                    this@GoodsDetailActivity,
                    mGoodsDetailBean,
                    false,
                    mGoodsDetailBean?.supplierCsId,
                    mGoodsDetailBean?.avatarUrl
                )
                trackClickEvent(
                    isClick = true,
                    cardType = "bottom_bar",
                    materType = "customer_service",
                    link = "${Constant.APP_CLASS_NAME}CustomActivity",
                    materId = ""
                )
            }
        }
        // Cart icon: for a logged-in user it only records the click here.
        mIvPack.setOnClickListener {
            if (!UserUtil.needLogin(this)) {
                trackClickEvent(
                    isClick = true,
                    cardType = "head",
                    materType = "shopcar",
                    link = "${Constant.APP_CLASS_NAME}ShopCarActivity",
                    materId = ""
                )
            }

        }
        // Sends the current mIsCollect (1 when already collected) with the goods id;
        // collectSuccess then flips the local state.
        mIvCollect.setOnClickListener {
            if (!UserUtil.needLogin(this@GoodsDetailActivity)){
                mIPresenter.collectGoods(mGoodsId, mIsCollect)
                trackClickEvent(
                    isClick = true,
                    cardType = "bottom_bar",
                    materType = "collect",
                    link = "",
                    materId = ""
                )
            }
        }
        // Add-to-cart opens the spec dialog in mode 0 only when the loaded bean allows cart
        // additions; with no bean, or with canAddCart false, it shows a toast instead. It records
        // both a popup exposure and the click.
        mTvAddShopCar.setOnClickListener {
            if (mGoodsDetailBean?.canAddCart == true) {
                mDetailSpecDialog?.showDialog(0)
                trackClickEvent(
                    isClick = false,
                    cardType = "popup",
                    materType = "popup",
                    link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                    materId = "",
                    cardId = "add_shopcar"
                )
                trackClickEvent(
                    isClick = true,
                    cardType = "bottom_bar",
                    materType = "add_shopcar",
                    link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                    materId = ""
                )
            } else {
                ToastUtil.showToastShort(this, getString(R.string.can_not_add_shop_car))
            }
        }
        // Buy-now opens the spec dialog in mode 1 without checking canAddCart; login is checked
        // later, when the dialog confirms.
        mTvBuyNow.setOnClickListener {
            mDetailSpecDialog?.showDialog(1)
            trackClickEvent(
                isClick = false,
                cardType = "popup",
                materType = "popup",
                link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                materId = "",
                cardId = "direct_buy"
            )
            trackClickEvent(
                isClick = true,
                cardType = "bottom_bar",
                materType = "direct_buy",
                link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                materId = ""
            )
        }
        // Both the all-comments label and the comment card route to checkComment, which picks the
        // event from the card's visibility.
        mListHeader.findViewById<TextView>(R.id.mTvAllComment).setOnClickListener {
            checkComment()
        }
        mListHeader.findViewById<View>(R.id.mClComment).setOnClickListener {
            checkComment()
        }

        mListHeader.findViewById<LinearLayout>(R.id.mLlPromise).setOnClickListener {
            mServicePromiseDialog.showDialog()
            trackClickEvent(
                isClick = true,
                cardType = "service",
                materType = "service",
                link = "${Constant.APP_CLASS_NAME}ServicePromiseDialog",
                materId = ""
            )
        }

        // The banner auto-turns every 3000 ms and uses the header indicator; showGoodsDetailBean
        // turns auto-play off when there is only one slide.
        mListHeader.findViewById<Banner>(R.id.mMbvBanner).setAutoTurningTime(3000)
            .setIndicator(mListHeader.findViewById<IndicatorView>(R.id.mBannerIndicator), false)
            .setAdapter(mDetailBannerAdapter)

        // Tapping a slide opens the full preview on mBannerImgList at the banner's current page,
        // then records that slide's URL as materId.
        mDetailBannerAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                ImagePreviewDialog(
                    this@GoodsDetailActivity,
                    mBannerImgList,
                    mListHeader.findViewById<Banner>(R.id.mMbvBanner)
                        .currentPager
                ).showDialog()

                if (mGoodsDetailBean != null) {
                    trackClickEvent(
                        isClick = true,
                        cardType = "circular",
                        materType = "picture",
                        link = "",
                        materId = mBannerImgList[mListHeader.findViewById<Banner>(R.id.mMbvBanner)
                            .currentPager]
                    )
                }
            }
        })
        mListHeader.findViewById<ImageView>(R.id.mIvPrise).visibility = View.GONE

        // The footer price note starts collapsed. The first tap shows the text and hides the
        // toggle link itself, and nothing shows the link again, so the note stays expanded.
        mListFooter.findViewById<TextView>(R.id.mTvDescPrice).setOnClickListener {
            mIsShowPriceDesc = !mIsShowPriceDesc
            mListFooter.findViewById<TextView>(R.id.mTvDesc).visibility =
                if (mIsShowPriceDesc) View.VISIBLE else View.GONE
            mListFooter.findViewById<TextView>(R.id.mTvDescPrice).visibility =
                if (mIsShowPriceDesc) View.GONE else View.VISIBLE
        }
        // The description text is an HTML string resource rendered with Html.fromHtml.
        mListFooter.findViewById<TextView>(R.id.mTvDesc).text =
            Html.fromHtml(getString(R.string.goods_detail_price_desc))
    }

    /**
     * Adds page-level properties to the base tracking set. page_attr maps isSale 0 to off_shelves,
     * 1 to normal, and anything else, including no bean yet, to soon. The sales attribution fields
     * are added only when a sell type was passed at launch.
     */
    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        val pageAttribute = when (mGoodsDetailBean?.isSale) {
            0 -> "off_shelves"
            1 -> "normal"
            else -> "soon"
        }
        trackProperties.put("page_attr", pageAttribute)
        trackProperties.put("item_id", mGoodsId.toString())
        trackProperties.put("item_type", "product_id")
        if (!mSellType.isNullOrEmpty()) {
            trackProperties.put("sell_type", mSellType)
            trackProperties.put("sell_label", mSellLabel)
            trackProperties.put("sell_from", mSellFrom)
            trackProperties.put("sell_params", mSellParams)
        }
        return trackProperties
    }

    override fun getAllClassName(): String {
        return "GoodsDetailActivity"
    }

    override fun getScreenUrl(): String {
        return "fs_goods_detail"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_detail
    }

    /**
     * 神策埋点
     */
    private fun trackDetailEvent() {
        // The Sensors Data screen view is sent only once a detail bean exists; it is called right
        // after each load and on every resume, so returning to the page records another view.
        if (mGoodsDetailBean != null) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
        }
    }

    //刷新花呗分期数据
    override fun showStagingata(data: GoodsDetailActiveBean?) {
        // Refreshes the spec dialog's Huabei instalment options from the first spot-price entry's
        // hbExtra, or clears them with an empty list when no spot price came back.
        if (data?.spotPrice != null && data.spotPrice.isNotEmpty()) {
            mDetailSpecDialog?.refreshStagingData(data.spotPrice[0].hbExtra)
        } else {
            mDetailSpecDialog?.refreshStagingData(ArrayList())
        }
    }


    /**
     * Renders the promotion area of the header from the activity response: interest-free
     * instalment text, instalment discount, first coupon, first topic discount and the to-hand
     * price. Each block shows its row and records an exposure. Any of these blocks makes the
     * mLlActive container visible, and nothing here hides it. The row click opens
     * DetailCouponDialog with this response and the stored Huabei groups.
     */
    override fun showActiveData(data: GoodsDetailActiveBean) {
        mSpotPrice = data.spotPrice
        mDetailSpecDialog?.setSpotPrice(data.spotPrice)
        mCouponHuabeiStagingList = data.hbFqGroup

        // Id reported with the coupon and promotion exposures below: the first coupon's id,
        // replaced by the first topic discount's id when both lists are non-empty.
        var discountId: Int? = null

        // Interest-free instalment text shows its row and records an exposure named after that
        // text; empty or null text hides the row.
        if (!data.fqFreeDiscountsText.isNullOrEmpty()) {
            mListHeader?.findViewById<TextView>(R.id.mTvGoodsStaging)?.visibility = View.VISIBLE
            mListHeader?.findViewById<TextView>(R.id.mTvGoodsStaging)?.text =
                data.fqFreeDiscountsText

            trackClickEvent(
                isClick = false,
                cardType = "interest_free",
                materType = "instalments",
                link = "",
                materId = "",
                cardId = "",
                mateName = data.fqFreeDiscountsText
            )
        } else {
            mListHeader?.findViewById<TextView>(R.id.mTvGoodsStaging)?.visibility = View.GONE
        }
        //花呗分期
        if (!data.fqDiscountsText.isNullOrEmpty()) {
            // Instalment discount text also reveals the shared active container.
            mListHeader?.findViewById<TextView>(R.id.mTvStagingText)?.visibility = View.VISIBLE
            mListHeader?.findViewById<LinearLayout>(R.id.mLlActive)?.visibility = View.VISIBLE
            mListHeader?.findViewById<TextView>(R.id.mTvStagingText)?.text =
                data.fqDiscountsText
            trackClickEvent(
                false,
                cardType = "discount",
                materType = "instalments",
                link = "${Constant.APP_CLASS_NAME}DetailCouponDialog",
                materId = "",
                mateName = data.fqDiscountsText
            )
        } else {
            mListHeader?.findViewById<TextView>(R.id.mTvStagingText)?.visibility = View.GONE
        }

        //优惠券
        if (!data.couponList.isNullOrEmpty()) {
            // Only the first coupon is used, and only its title is shown.
            val resultBean = data.couponList[0]
            //赋优惠券
            mListHeader.findViewById<TextView>(R.id.mTvActiveCoupon).visibility = View.VISIBLE
            mListHeader.findViewById<LinearLayout>(R.id.mLlActive).visibility = View.VISIBLE
            mListHeader.findViewById<TextView>(R.id.mTvActiveCoupon).text =
                resultBean.title ?: ""
            discountId = resultBean.id
        }

        //促销活动
        if (!data.topicDiscountsList.isNullOrEmpty()) {
            val resultBean = data.topicDiscountsList[0]
            // A launch class that already names a topic keeps its own topic id; otherwise the
            // first topic discount becomes the topic, so mclass "other" with discount id 12 gives
            // mTopicId 12 and mRealClass topic_12.
            if (!mMClass.contains("topic", true)) {
                mTopicId = resultBean.id
                mRealClass = "topic_${resultBean.id}"
            }
            discountId = resultBean.id
            //赋详情活动
            if (!resultBean.appDiscountsFullPrice.isNullOrEmpty() && !resultBean.appDiscountsUsePrice.isNullOrEmpty()) {
                val resultText = StringBuilder()
                val price = resultBean.appDiscountsFullPrice?.split(",")
                val subtractPrice = resultBean.appDiscountsUsePrice?.split(",")
                if (!price.isNullOrEmpty() && !subtractPrice.isNullOrEmpty()) {
                    mListHeader.findViewById<TextView>(R.id.mTvActivePrice).visibility = View.VISIBLE
                    mListHeader.findViewById<LinearLayout>(R.id.mLlActive).visibility = View.VISIBLE
                    resultText.append("满${price[0]}减${subtractPrice[0]}、")
                    mListHeader.findViewById<TextView>(R.id.mTvActivePrice).text =
                        StringUtil.cutEndWith(
                            resultText
                        )
                }
            }
            //赋详情活动
            else if (!resultBean.appDiscountsFullNum.isNullOrEmpty() && !resultBean.appDiscountsFullRebate.isNullOrEmpty()) {
                // Otherwise a quantity-discount rule is shown the same way, so numbers 2,3 with
                // rebates 9,8 produce 满2件打9折、 before cutEndWith.
                val resultText = StringBuilder()
                val itemNumber = resultBean.appDiscountsFullNum?.split(",")
                val discount = resultBean.appDiscountsFullRebate?.split(",")
                if (!itemNumber.isNullOrEmpty() && !discount.isNullOrEmpty()) {
                    mListHeader.findViewById<TextView>(R.id.mTvActivePrice).visibility = View.VISIBLE
                    mListHeader.findViewById<LinearLayout>(R.id.mLlActive).visibility = View.VISIBLE
                    resultText.append("满${itemNumber[0]}件打${discount[0]}折、")
                    mListHeader.findViewById<TextView>(R.id.mTvActivePrice).text =
                        StringUtil.cutEndWith(
                            resultText
                        )
                }
            } else {
                // A topic discount with neither rule pair hides the promotion text; with no topic
                // discounts at all, that text keeps its previous visibility.
                mListHeader.findViewById<TextView>(R.id.mTvActivePrice).visibility = View.GONE
            }
        }

        //到手价
        mSpotPrice?.let {
            // The to-hand price needs the detail bean. It takes the first spec, finds the spot
            // price with the same key, and writes that price into the bottom price label and the
            // low-price buy button, so a spot price of 99 gives 到手价99元起. If the detail has not
            // arrived yet, or no spot price matches, both labels keep their previous text.
            mGoodsDetailBean?.spec?.let { spec ->
                if (spec.isNotEmpty()) {
                    val defaultSpec = spec[0]
                    val specPrice =
                        mSpotPrice?.firstOrNull { spotPrice -> spotPrice.key == defaultSpec.key }
                    specPrice?.let { price ->
                        mTvGetPrice.text = "到手价${price.price}元起"
                        mTvLowPriceBuy.text = getString(R.string.platform_subsidy_order, price.price)
                    }
                }
            }
        }
        // The click handler is attached again on each call, so the dialog gets the latest
        // response; its mateName joins the three promotion texts as they read at tap time.
        mListHeader.findViewById<LinearLayout>(R.id.mLlActive).setOnClickListener {
            DetailCouponDialog(this@GoodsDetailActivity, data, mCouponHuabeiStagingList).showDialog()
            trackClickEvent(
                isClick = true,
                cardType = "discount",
                materType = "discount",
                link = "${Constant.APP_CLASS_NAME}DetailCouponDialog",
                materId = "",
                mateName = "${mListHeader.findViewById<TextView>(R.id.mTvActivePrice)?.text}" +
                        " ${mListHeader.findViewById<TextView>(R.id.mTvActiveCoupon)?.text}" +
                        " ${mListHeader.findViewById<TextView>(R.id.mTvStagingText)?.text}",
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        }
        // The exposure events below are chosen by the visibility of the coupon and promotion rows
        // after the blocks above have run.
        if (mListHeader.findViewById<TextView>(R.id.mTvActiveCoupon).visibility == View.VISIBLE) {
            trackClickEvent(
                false,
                cardType = "discount",
                materType = "coupon",
                link = "${Constant.APP_CLASS_NAME}DetailCouponDialog",
                materId = discountId.toString(),
                mateName = mListHeader.findViewById<TextView>(R.id.mTvActiveCoupon).text.toString(),
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        }
        if (mListHeader.findViewById<TextView>(R.id.mTvActivePrice).visibility == View.VISIBLE) {
            trackClickEvent(
                false,
                cardType = "discount",
                materType = "promotion",
                link = "${Constant.APP_CLASS_NAME}DetailCouponDialog",
                materId = discountId.toString(),
                mateName = mListHeader.findViewById<TextView>(R.id.mTvActivePrice).text.toString(),
            )
        }
    }

    /**
     * Action 1 (subscribe) shows the reminded state and a toast; any other action brings back the
     * remind button. In both cases KEY_ACTION_REMIND_EVENT is posted on the bus.
     */
    override fun remindSuccess(action: Int) {
        if (action == 1) {
            mTvHasRemindMe.visibility = View.VISIBLE
            mTvRemindMe.visibility = View.GONE
            ToastUtil.showToastLong(this, getString(R.string.remind_success))
            trackClickEvent(
                isClick = false,
                cardType = "bottom_bar",
                materType = "remind",
                link = "",
                materId = "close",
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        } else {
            mTvHasRemindMe.visibility = View.GONE
            mTvRemindMe.visibility = View.VISIBLE
            trackClickEvent(
                isClick = false,
                cardType = "bottom_bar",
                materType = "remind",
                link = "",
                materId = "open",
                sellType = (mSellType ?: ""),
                sellLabel = (mSellLabel ?: ""),
                sellFrom = (mSellFrom ?: ""),
                sellParams = (mSellParams ?: "")
            )
        }
        BusUtil.post(EventBusModel("KEY_ACTION_REMIND_EVENT", null))
    }


    /**
     * Fills the comment card from the first comment, then sets the cart badge and the collect
     * icon. With no comments, the card is hidden and the label becomes the all-comments text. The
     * card shows at most three comment images: with five pictures, the grid gets the first three
     * and the extra-count label is formatted with 2.
     */
    override fun showCommentData(data: GoodsDetailCommentBean) {
        if (data.comment.isNotEmpty()) {
            mGoodsDetailCommentBean = data
            // Comment content is capped at two lines in the card.
            mListHeader?.findViewById<TextView>(R.id.mTvContent)?.maxLines = 2
            mListHeader?.findViewById<View>(R.id.mClComment)?.visibility = View.VISIBLE
            mListHeader.findViewById<TextView>(R.id.mTvAllComment)?.text = getString(R.string.user_comment)
            mCommentBean = data.comment[0]
            GlideUtil.showCircleNetImage(
                this,
                mCommentBean?.avater ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvUserLogo)
            )
            mListHeader?.findViewById<TextView>(R.id.mTvUserName)?.text =
                mCommentBean?.nickname ?: ""
            mListHeader?.findViewById<TextView>(R.id.mTvContent)?.text =
                mCommentBean?.info ?: ""
            mListHeader?.findViewById<TextView>(R.id.mTvSpecItem)?.text =
                mCommentBean?.specItem ?: ""
            mListHeader?.findViewById<TextView>(R.id.mTvPriseNum)?.text =
                getString(R.string.start_number, mCommentBean?.star.toString())


            trackClickEvent(
                false,
                cardType = "comment",
                materType = "comment",
                link = "${Constant.APP_CLASS_NAME}CommentListActivity",
                materId = mGoodsDetailCommentBean?.id.toString()
            )
            mListHeader?.findViewById<TextView>(R.id.mTvEvidenceNum)?.visibility = View.GONE
            val rvImgList = mListHeader.findViewById<RecyclerView>(R.id.mRvImgList)
            // Comment images arrive as one comma-separated string.
            val picImages = mCommentBean?.pic?.split(",")
            if (!picImages.isNullOrEmpty()) {
                rvImgList.visibility = View.VISIBLE
                // Three-column grid, matching the three-image cap below.
                rvImgList.layoutManager = GridLayoutManager(this, 3)
                val adapter: CommentImgListAdapter = if (picImages.size > 3) {
                    mListHeader.findViewById<TextView>(R.id.mTvEvidenceNum).visibility = View.VISIBLE
                    mListHeader.findViewById<TextView>(R.id.mTvEvidenceNum).text =
                        getString(
                            R.string.img_evidence_num,
                            (picImages.size - 3).toString()
                        )
                    CommentImgListAdapter(this, picImages.subList(0, 3))
                } else {
                    CommentImgListAdapter(this, picImages)
                }
                // The tap position indexes the shown subset, which is also the start of the full
                // list, so the preview opens the same image while still paging through every
                // picture.
                adapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                    override fun onItemClick(position: Int) {
                        checkMoreImg(picImages, position)
                    }
                })
                rvImgList.adapter = adapter

            } else {
                rvImgList.visibility = View.GONE
            }
        } else {
            mListHeader.findViewById<TextView>(R.id.mTvAllComment)?.text =
                getString(R.string.all_comment)
            mListHeader?.findViewById<View>(R.id.mClComment)?.visibility = View.GONE
        }

        //购物车 数量
        if (data.cartNum <= 0) {
            // A count of 0 or less hides the badge and also clears its text, which addCarSuccess
            // reads to decide whether to start at 1.
            mTvMessage.visibility = View.GONE
            mTvMessage.text = ""
        } else {
            mTvMessage.visibility = View.VISIBLE
            mTvMessage.text = data.cartNum.toString()
        }
        // Stores the server's collect state for the next toggle; 1 shows the collected icon.
        mIsCollect = data.isCollect
        if (data.isCollect == 1) {
            //已经收藏
            mIvCollect.setImageResource(R.mipmap.icon_comment_rating)
        } else {
            //没有收藏
            mIvCollect.setImageResource(R.mipmap.icon_detail_collect)
        }
    }

    private fun checkMoreImg(imgList: List<String>, currentPosition: Int) {
        ImagePreviewDialog(
            this@GoodsDetailActivity,
            imgList,
            currentPosition
        ).showDialog()
    }

    override fun getPresenter(): GoodsDetailPresenter {
        return GoodsDetailPresenter(this, this)
    }

    /**
     * After a successful cart add, records the add event with the SKU, posts
     * KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR and raises the badge locally without reloading. A blank
     * badge becomes 1 and a badge reading 4 becomes 5, so the badge goes up by one per add
     * whatever the chosen quantity.
     */
    override fun addCarSuccess(specKey: String, skuId: String) {
        //添加至购物车
        trackAddCarEvent(skuId)
        //发布加入购物车事件
        BusUtil.post(EventBusModel("KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR", null))
        ToastUtil.showToastShort(this, getString(R.string.add_shop_car_success))
        val carNum = mTvMessage.text.toString()
        if (carNum.trim().isEmpty()) {
            mTvMessage.visibility = View.VISIBLE
            mTvMessage.text = "1"
        } else {
            mTvMessage.text = "" + (mTvMessage.text.toString().trim().toInt() + 1)
        }
    }

    /**
     * isCollect is the state before the toggle. For 1 (was collected), the cancel toast and plain
     * icon are shown, mIsCollect becomes 0 and KEY__CANCEL_COLLECT is posted; otherwise mIsCollect
     * becomes 1 with the collected icon and no bus event.
     */
    override fun collectSuccess(isCollect: Int) {
        if (isCollect == 1) {
            ToastUtil.showToastShort(this, getString(R.string.cancel_collect_success))
            mIvCollect.setImageResource(R.mipmap.icon_detail_collect)
            mIsCollect = 0
            BusUtil.post(EventBusModel("KEY__CANCEL_COLLECT", null))
        } else {
            ToastUtil.showToastShort(this, getString(R.string.collect_success))
            mIvCollect.setImageResource(R.mipmap.icon_comment_rating)
            mIsCollect = 1
        }
    }

    override fun addFootPrintSuccess() {
    }

    private fun addFootPrint() {
        mIPresenter?.addFootPrint("" + mGoodsId)
    }


    /**
     * Builds the add-to-cart payload on the base event JSON, naming the item by SKU number with
     * params detail, and sends it as click_add_shopcar.
     */
    private fun trackAddCarEvent(skuId: String) {
        mEventJsonObject = getEventJsonParam()
        mEventJsonObject!!.put("item_id", skuId)
        mEventJsonObject!!.put("item_type", "sku_no")
        mEventJsonObject!!.put("params", "detail")
        SensorsEventUtils.trackEvent("click_add_shopcar", mEventJsonObject!!)
    }


    /**
     * Creates the spec dialog from the loaded bean, or from an empty GoodsDetailBean when none is
     * loaded. The confirm callback receives the chosen spec, a quantity and an index: 0 adds to
     * the cart through the presenter, and any other value opens order confirmation. Both paths
     * require login and a non-null spec, and both send sellFrom and sellParams empty when no sell
     * type was passed.
     */
    private fun initSpecDialog(): DetailSpecDialog {
        return DetailSpecDialog(
            this,
            mGoodsDetailBean ?: GoodsDetailBean(),
            object : DetailSpecDialog.OnConfirmListener {
                @SuppressLint("RestrictedApi")
                override fun onConfirmListener(
                    data: GoodsDetailBean.GetspecBean?,
                    number: Int,
                    index: Int
                ) {
                    if (index == 0) {
                        //添加至购物车
                        if (!UserUtil.needLogin(this@GoodsDetailActivity)) {
                            mIPresenter.addShopCar(
                                mGoodsId,
                                data!!.key,
                                data.keyName,
                                number,
                                mMClass,
                                mRealClass,
                                data.skuId ?: "",
                                sellType = (mSellType ?: ""),
                                sellLabel = (mSellLabel ?: ""),
                                sellFrom = (if ((mSellType.isNullOrEmpty())) "" else (mSellFrom
                                        ?: "")),
                                sellParams = (if ((mSellType.isNullOrEmpty())) "" else (mSellParams
                                        ?: ""))
                            )
                        }
                    } else {
                        if (!UserUtil.needLogin(this@GoodsDetailActivity)) {
                            // Order confirmation takes mRealClass when a topic discount set it,
                            // otherwise the launch class. It also passes the shop id (0 without a
                            // shop) and the period of the instalment picked in the dialog, 0 when
                            // none is picked.
                            OrderConfirmActivity.startActivity(
                                this@GoodsDetailActivity,
                                mGoodsId.toString(),
                                data!!.key,
                                number.toString(),
                                topicId = mTopicId.toString(),
                                mclass = if (mRealClass.isEmpty()) mMClass else mRealClass,
                                storeId = mGoodsDetailBean?.shop?.id ?: 0,
                                skuId = data.skuId ?: "",
                                sellType = (mSellType ?: ""),
                                sellLabel = (mSellLabel ?: ""),
                                sellFrom = (if ((mSellType.isNullOrEmpty())) "" else (mSellFrom
                                        ?: "")),
                                sellParams = (if ((mSellType.isNullOrEmpty())) "" else (mSellParams
                                        ?: "")),
                                pageSource = mPageSource,
                                stageNum = mDetailSpecDialog?.getChooseHuabeiStaging()?.period ?: 0
                            )
                        }

                    }
                }
            }, this
        )
    }

    /**
     * Main render for the detail response, and the order of steps matters. Detail type and next
     * limit time are stored first, the coupon request then goes out with the current topic id, and
     * the bean is stored before the spec dialog is built and the screen view tracked, because both
     * read it. It then fills the title, sale state, prices, countdown, notice, shop, banner and
     * description, enables the buy buttons, applies the type styling last, and records exposures
     * for the fixed controls.
     */
    override fun showGoodsDetailBean(data: GoodsDetailBean) {

        mDetailType = data.detailType
        mNextTime = data.nextLimitTime
        //请求系列数据
        mIPresenter.getGoodsCoupon(mGoodsId, mTopicId, mPageSource)
        // The default placeholder image is hidden once real data arrives.
        findViewById<ImageView>(R.id.mIvDefault)?.visibility = View.GONE
        mGoodsDetailBean = data
        // Each load builds a new spec dialog and replaces the previous reference.
        mDetailSpecDialog = initSpecDialog()
        //详情埋点
        trackDetailEvent()

        //商品标题
        mListHeader?.findViewById<TextView>(R.id.mTvTitle)?.text = data.title

        //判断商品是否下架
        if (data.isSale == 0) {
            // Off-shelf goods reuse the remind button as a disabled label, with the off-shelf text
            // and the app background colour.
            mTvRemindMe.visibility = View.VISIBLE
            mTvRemindMe.text = getString(R.string.off_the_shelf)
            mTvRemindMe.setBackgroundColor(ContextCompat.getColor(this, R.color.app_bg_color))
            mTvRemindMe.isEnabled = false
        } else {
            // For presale (type 3), the server's isRemind decides whether the remind or the
            // reminded button shows, with a matching exposure; other on-sale types record
            // exposures for the bottom-bar actions instead.
            if (mDetailType == 3) {
                if (data.isRemind) {
                    mTvRemindMe.visibility = View.GONE
                    mTvHasRemindMe.visibility = View.VISIBLE
                    trackClickEvent(
                        false,
                        cardType = "bottom_bar",
                        materType = "remind",
                        link = "",
                        materId = "close",
                        sellType = (mSellType ?: ""),
                        sellLabel = (mSellLabel ?: ""),
                        sellFrom = (mSellFrom ?: ""),
                        sellParams = (mSellParams ?: "")
                    )
                } else {
                    mTvRemindMe.visibility = View.VISIBLE
                    mTvRemindMe.text = getString(R.string.remind_me_after_5_minute)
                    mTvRemindMe.setBackgroundResource(R.drawable.shape_yellow_solid_btn_bg)
                    mTvRemindMe.isEnabled = true
                    trackClickEvent(
                        false,
                        cardType = "bottom_bar",
                        materType = "remind",
                        link = "",
                        materId = "open",
                        sellType = (mSellType ?: ""),
                        sellLabel = (mSellLabel ?: ""),
                        sellFrom = (mSellFrom ?: ""),
                        sellParams = (mSellParams ?: "")
                    )
                }
            } else {
                trackClickEvent(
                    false,
                    cardType = "bottom_bar",
                    materType = "customer_service",
                    link = "${Constant.APP_CLASS_NAME}CustomActivity",
                    materId = ""
                )
                trackClickEvent(
                    isClick = false,
                    cardType = "bottom_bar",
                    materType = "collect",
                    link = "",
                    materId = ""
                )
                trackClickEvent(
                    false,
                    cardType = "bottom_bar",
                    materType = "add_shopcar",
                    link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                    materId = ""
                )
                trackClickEvent(
                    isClick = false,
                    cardType = "bottom_bar",
                    materType = "direct_buy",
                    link = "${Constant.APP_CLASS_NAME}DetailSpecDialog",
                    materId = ""
                )
            }
        }

        //定价
        if (!TextUtils.isEmpty(data.markeyPrice) && data.markeyPrice.toFloat() > 0) {
            // The list price is shown struck through only when it is non-empty and above 0.
            mListHeader?.findViewById<TextView>(R.id.mTvMarkPrice)?.visibility = View.VISIBLE
            mListHeader?.findViewById<TextView>(R.id.mTvMarkPrice)?.text =
                getString(R.string.price_num, data.markeyPrice)
            mListHeader?.findViewById<TextView>(R.id.mTvMarkPrice)?.paint?.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            mListHeader?.findViewById<TextView>(R.id.mTvMarkPrice)?.visibility = View.GONE
        }

        //售价
        if (data.isPromotion == 1) {
            // Promotion goods show promotionPrice instead of price.
            mListHeader.findViewById<TextView>(R.id.mTvPrice)?.text =
                getString(R.string.price_num, data.promotionPrice)
        } else {
            mListHeader.findViewById<TextView>(R.id.mTvPrice)?.text =
                getString(R.string.price_num, data.price)
        }


        //限时购
        if (data.activeEdate > 0 || data.nextLimitTime > 0) {
            // The countdown row appears when either the active end time or the next flash-sale
            // time is positive. Presale with a positive next time counts down from nextLimitTime;
            // otherwise a non-zero activeEdate is used. Either value is multiplied by 1000 before
            // CountDownUtil.start, so 3600 becomes 3600000, and the activity price label here
            // always shows data.price.
            mListHeader.findViewById<ConstraintLayout>(R.id.mClNormalActiveTime)?.visibility =
                View.VISIBLE
            if (mDetailType == 3 && mNextTime > 0) {
                CountDownUtil.start(data.nextLimitTime * 1000, mOnCountDownCallBack)
            } else if (0L != data.activeEdate) {
                CountDownUtil.start(data.activeEdate * 1000, mOnCountDownCallBack)
            }
            mListHeader.findViewById<TextView>(R.id.mTvNormalActivePrice).text =
                getString(R.string.price_num, data.price?.toString())

        } else {
            mListHeader.findViewById<ConstraintLayout>(R.id.mClNormalActiveTime)?.visibility =
                View.INVISIBLE
        }


        //公告
        if (data.notice.isNullOrEmpty()) {
            // The notice bar belongs to the activity layout, not to the list header.
            findViewById<TextView>(R.id.mTvNotification).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.mTvNotification).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvNotification).text = data.notice
        }

        //商铺
        if (data.hasShopInfo) {
            // Shop row: logo and name come from the bean's shop, and its click only records the
            // store click with the shop id.
            mListHeader.findViewById<LinearLayout>(R.id.mLlCheckShop).visibility = View.VISIBLE
            GlideUtil.showNetImage(
                this,
                data.shop?.logopic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvShopIcon),
                true
            )
            mListHeader.findViewById<TextView>(R.id.mTvShopName).text = data.shop.shopName
            mListHeader.findViewById<LinearLayout>(R.id.mLlCheckShop).setOnClickListener {
                trackClickEvent(
                    isClick = true,
                    cardType = "store",
                    materType = "store",
                    link = "${Constant.APP_CLASS_NAME}ShopDetailActivity",
                    materId = data.shop?.id.toString()
                )
            }
            trackClickEvent(
                isClick = false,
                cardType = "store",
                materType = "store",
                link = "${Constant.APP_CLASS_NAME}ShopDetailActivity",
                materId = data.shop?.id.toString()
            )
        } else {
            mListHeader.findViewById<LinearLayout>(R.id.mLlCheckShop).visibility = View.GONE
        }

        // Slides arrive as one comma-separated string, and auto-play is on only with more than one
        // slide.
        mBannerImgList = data.slide.split(",")
        mDetailBannerAdapter.setDataList(mBannerImgList)
        mListHeader.findViewById<Banner>(R.id.mMbvBanner).setAutoPlay(mBannerImgList.size > 1)

        mGoodsImgList = data.infoArr
        mGoodsImgListAdapter.setNewData(mGoodsImgList)

        // The preview list is cleared before refilling, so repeated loads do not duplicate
        // pictures; entries without a picUri are skipped.
        mGoodsDetailsPicList.clear()
        mGoodsImgList.forEach {
            if (!TextUtils.isEmpty(it.picUri)) {
                mGoodsDetailsPicList.add(it.picUri!!)
            }
        }
        mTvAddShopCar.isEnabled = true
        mTvBuyNow.isEnabled = true


        // Type styling runs after the sale-state and countdown blocks, so its changes win; for
        // example, type 4 hides the countdown row even when the times above made it visible.
        switchDetailStatus()


        trackClickEvent(
            isClick = false,
            cardType = "head",
            materType = "shopcar",
            link = "${Constant.APP_CLASS_NAME}ShopCarActivity",
            materId = ""
        )
        trackClickEvent(
            isClick = false,
            cardType = "head",
            materType = "share",
            link = AppConfigServer.baseUrl + "miniapph5/h5-app/newCustomer/index.html",
            materId = ""
        )

        trackClickEvent(
            isClick = false,
            cardType = "service",
            materType = "service",
            link = "${Constant.APP_CLASS_NAME}ServicePromiseDialog",
            materId = ""
        )
        trackClickEvent(
            false,
            cardType = "comment",
            materType = "view_all",
            link = "${Constant.APP_CLASS_NAME}CommentListActivity",
            materId = ""
        )
    }


    /**
     * Restyles header colours, backgrounds and badges by detail type: 0 plain, 1 the cate
     * background with color_2e_87_f0 accents, 2 and 3 the limit background with red accents, 4 the
     * platform background. Types outside 0 to 4 change nothing, and one branch does not reset
     * views that another branch changed.
     */
    private fun switchDetailStatus() {
        //设置头部中间区域
        when (mDetailType) {

            0 -> {
                //普通商品
                mListHeader.findViewById<LinearLayout>(R.id.mLlNormal)?.setBackgroundResource(0)
                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)?.visibility = View.GONE
                //售价
                mListHeader.findViewById<TextView>(R.id.mTvPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.color_ff_2b_2b
                    ))
                )
                //定价
                mListHeader.findViewById<TextView>(R.id.mTvMarkPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.color_99_99_99
                    ))
                )
                //返现 - 顾问服务
                mListHeader.findViewById<TextView>(R.id.mTvReplayNow)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.ysf_grey_666666
                    ))
                )
                //活动价
                mListHeader.findViewById<TextView>(R.id.mTvNormalActivePrice)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_red)
                )
                //超过0天
                mListHeader.findViewById<TextView>(R.id.mTvNormalOverLength)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_red)
                )
                //倒计时 时分秒
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )
            }
            1 -> {
                //精品推荐
                mListHeader.findViewById<LinearLayout>(R.id.mLlNormal)
                    ?.setBackgroundResource(R.mipmap.detail_cate_bg)
                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)?.visibility = View.VISIBLE
                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)
                    ?.setBackgroundResource(R.mipmap.icon_detail_cate_bg)
                //售价
                mListHeader.findViewById<TextView>(R.id.mTvPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white
                    ))
                )
                //定价
                mListHeader.findViewById<TextView>(R.id.mTvMarkPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white_50_alpha
                    ))
                )
                //返现 - 顾问服务
                mListHeader.findViewById<TextView>(R.id.mTvReplayNow)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.color_2e_87_f0
                    ))
                )
                //活动价
                mListHeader.findViewById<TextView>(R.id.mTvNormalActivePrice)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_2e_87_f0)
                )
                //超过0天
                mListHeader.findViewById<TextView>(R.id.mTvNormalOverLength)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_2e_87_f0)
                )
                //倒计时 时分秒 点
                mListHeader.findViewById<TextView>(R.id.mTvTimeHourPoint)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_2e_87_f0)
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinutePoint)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_2e_87_f0)
                )
                //倒计时 时分秒
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.setBackgroundResource(
                    R.drawable.shape_count_time_primary_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.setBackgroundResource(
                    R.drawable.shape_count_time_primary_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.setBackgroundResource(
                    R.drawable.shape_count_time_primary_squre_bg
                )
            }
            2, 3 -> {
                //限时购-进行中   or 限时购 - 开始预售
                mListHeader.findViewById<LinearLayout>(R.id.mLlNormal)
                    ?.setBackgroundResource(R.mipmap.detail_limit_bg)
                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)?.visibility = View.VISIBLE
                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)
                    ?.setBackgroundResource(R.mipmap.icon_detail_limit_bg)
                //售价
                mListHeader.findViewById<TextView>(R.id.mTvPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white
                    ))
                )
                //定价
                mListHeader.findViewById<TextView>(R.id.mTvMarkPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white_50_alpha
                    ))
                )
                //返现 - 顾问服务
                mListHeader.findViewById<TextView>(R.id.mTvReplayNow)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.color_red
                    ))
                )
                //活动价
                mListHeader.findViewById<TextView>(R.id.mTvNormalActivePrice)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_red)
                )
                //超过0天
                mListHeader.findViewById<TextView>(R.id.mTvNormalOverLength)?.setTextColor(
                    ContextCompat.getColor(this, R.color.color_red)
                )
                //倒计时 时分秒
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.setBackgroundResource(
                    R.drawable.shape_count_time_red_squre_bg
                )

                //预售
                if (mDetailType == 3) {
                    // Presale replaces the now-label text, hides the activity price and shows the
                    // remind button.
                    mListHeader.findViewById<TextView>(R.id.mTvReplayNow)?.text = getText(R.string.start_now)
                    mListHeader.findViewById<TextView>(R.id.mTvNormalActivePrice)?.visibility = View.GONE
                    mTvRemindMe.visibility = View.VISIBLE
                }
            }
            4 -> {
                //厂商直供
                mListHeader.findViewById<ConstraintLayout>(R.id.mClNormalActiveTime)?.visibility =
                    View.INVISIBLE
                mListHeader.findViewById<LinearLayout>(R.id.mLlNormal)
                    ?.setBackgroundResource(R.mipmap.detail_platform_bg)

                mListHeader.findViewById<ImageView>(R.id.mIvLogoType)?.visibility = View.GONE

                mListHeader.findViewById<View>(R.id.mViewPlatform)?.visibility =
                    View.VISIBLE

                // Factory-direct goods show the wholesale purchase button, which opens the spec
                // dialog in mode 1.
                mTvLowPriceBuy.visibility = View.VISIBLE
                //售价
                mListHeader.findViewById<TextView>(R.id.mTvPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white
                    ))
                )
                //定价
                mListHeader.findViewById<TextView>(R.id.mTvMarkPrice)?.setTextColor(
                    (ContextCompat.getColor(
                        this,
                        R.color.white_50_alpha
                    ))
                )

            }
        }
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun refreshOrDissLayout() {
        // Ends the pull-to-refresh animation started on mSRFreshList.
        mSRFreshList.finishRefresh()
    }

    /**
     * Each resume sends the screen view again once a detail exists, and restarts banner
     * auto-turning, which onPause stops.
     */
    override fun onResume() {
        super.onResume()
        trackDetailEvent()
        mListHeader.findViewById<Banner>(R.id.mMbvBanner)?.startTurning()
    }

    override fun onPause() {
        super.onPause()
        mListHeader.findViewById<Banner>(R.id.mMbvBanner)?.stopTurning()
    }

    /**
     * Bus events: a login reloads the whole page. A cart deletion repeats only the comment/collect
     * request, whose result also sets the cart badge in showCommentData. A quantity change asks
     * for spot prices with the new quantity (the event object's text), the chosen spec key and the
     * chosen instalment period, 0 when none is chosen.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_LOGIN_SUCCESS", "LOGIN_SUCCESS_EVENT" -> getDetailData()
            "KEY_ACTION_DELETE_SHOP_CAR_SUCECSS" -> {
                mIPresenter.getGoodsCommentCollect(mGoodsId)
            }
            "KEY_ACTION_ADD_REDUCE_GOODS_NUMBER" -> {
                mIPresenter.getSpotPrice(
                    mGoodsId,
                    mTopicId,
                    mPageSource,
                    model.eventBusObject.toString(),
                    mDetailSpecDialog?.getChooseGoodsSpec()?.key.toString(),
                    mDetailSpecDialog?.getChooseHuabeiStaging()?.period ?: 0
                )
            }
        }
    }

    /**
     * 自定义事件
     * @param isClick -boolean ,是否点击事件
     * @param link -String ,点击跳转
     */
    fun trackClickEvent(
        isClick: Boolean, cardType: String, materType: String, link: String, materId: String,
        cardId: String = "", mateName: String = "", sellType: String = "",
        sellLabel: String = "", sellFrom: String = "", sellParams:
        String = "", mateAttr: String = ""
    ) {
        // Every custom event is dropped until mGoodsDetailBean is set. Both location fields are
        // fixed at -1, cardId is sent as specId and mateAttr as pageSrc, and the goods id fills
        // both itemId and prdctID. pageAttr uses the same isSale mapping as getTrackProperties.
        mGoodsDetailBean?.let {
            trackViewAndClickEvent(
                isClick = isClick,
                pageType = "goods_detail",
                pageAttr = when (it.isSale) {
                    0 -> "off_shelves"
                    1 -> "normal"
                    else -> "soon"
                },
                itemId = mGoodsId.toString(),
                itemType = "product_id",
                specId = cardId,
                cardType = cardType,
                cardLocat = -1,
                materType = materType,
                materID = materId,
                materLocat = -1,
                link = link,
                materName = mateName,
                prdctID = mGoodsId.toString(),
                pageSrc = mateAttr,
                sellType = sellType,
                sellLabel = sellLabel,
                sellFrom = sellFrom,
                sellParams = sellParams
            )
        }
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

}
