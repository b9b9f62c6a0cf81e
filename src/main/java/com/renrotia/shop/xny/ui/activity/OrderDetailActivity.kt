/*
 * Shows one order's details. The order number comes from the launch intent, and
 * OrderDetailPresenter fetches the detail, which showOrderDetail renders into a header view. That
 * header is the first row of a two-column grid of recommended goods. The order state chooses which
 * header rows and bottom buttons appear and what the buttons do: pay, cancel, remind, confirm
 * receipt, contact service or open refund details. Later presenter callbacks and event-bus
 * messages update the same header and adapters, re-fetch the order or close the screen. Nearly
 * every rendered or tapped control also sends an analytics event through trackClickEvent, tagged
 * with the mOrderStatus label the state branch sets.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.shehuan.nicedialog.NiceDialog
import com.renrotia.shop.R
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.GetRedPackBean
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderChildBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.bean.OrderDetailShopBean
import com.renrotia.shop.xny.bean.OrderLogisticsBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnCountDownCallBackImp
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.presenter.OrderDetailPresenter
import com.renrotia.shop.xny.ui.adapter.OrderGoodsListAdapter
import com.renrotia.shop.xny.ui.adapter.PayTypeAdapter
import com.renrotia.shop.xny.ui.adapter.RecommendedListAdapter
import com.renrotia.shop.xny.utils.CountDownUtil
import com.renrotia.shop.xny.utils.EvtLog
import com.renrotia.shop.xny.utils.SystemUtil
import com.renrotia.shop.xny.utils.TimeUtils
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.ViewUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.utils.glide.GlideUtil
import com.renrotia.shop.xny.viewImp.OrderDetailView
import com.renrotia.shop.xny.widget.dialog.UndoConfirmDialog
import com.renrotia.shop.xny.widget.dialog.SingleDeleteDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_order_detail.*
import kotlinx.android.synthetic.main.view_order_detail_header.view.*
import org.json.JSONObject

/*订单详情*/
class OrderDetailActivity : BaseActivity<OrderDetailPresenter>(), OrderDetailView {

    companion object {
        // 启动这个Activity的Intent
        fun startActivity(activity: Activity, orderSn: String?) {
            val intent = Intent(activity, OrderDetailActivity::class.java)
            // A null order number is stored as an empty string, so the extra is always present.
            // onCreate then reads a string rather than null.
            intent.putExtra("orderSn", orderSn ?: "")
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the launch extra and is set in onCreate. Presenter calls use "" when it is null, while
     * the logistics requests in states 2 and 3 dereference it with !! and need it non-null.
     */
    internal var mOrderSn: String? = null
    /**
     * Analytics label for the current state: cancel, new, paid, received, finished, commented or
     * refund. It stays null until the first detail is rendered, and checkRefundStatus replaces
     * whatever the state branch set.
     */
    internal var mOrderStatus: String? = null
    /**
     * Latest detail. contactCustom reads the supplier service id and avatar from it, and both are
     * null before the first response.
     */
    private var mOrderDetailBean: OrderDetailBean? = null
    private var mOrderDetailShopBean: OrderDetailShopBean? = null
    private val mLoadingProgress by lazy { LoadingProgress(this) }
    /**
     * Inflated once with no parent. onCreate adds it as the grid's header, so every recommended
     * item sits one adapter position below its list index.
     */
    private val mListDetailHeader: View by lazy {
        View.inflate(
            this,
            R.layout.view_order_detail_header,
            null
        )
    }
    /**
     * Created around the list that exists at first access. getPayTypeSuccess later replaces
     * mPaytypeList and passes the new list in through setDataList.
     */
    private val mPayTypeAdapter: PayTypeAdapter by lazy { PayTypeAdapter(this, mPaytypeList) }
    private var mPaytypeList: List<NewPayTypeBean> = ArrayList()
    /**
     * Typed as a read-only List but created as an ArrayList. showRecommendList casts it back to
     * ArrayList to clear and append in place, so it must stay an ArrayList.
     */
    private val mRecommendGoodsDataList: List<RecommendedBean> by lazy { ArrayList<RecommendedBean>() }
    /**
     * Lazy, so mOrderSn is read at first access. That happens when onCreate sets the list's adapter,
     * after it has read the extra. Touching the adapter earlier would hand it a null order number.
     */
    private val mRecommendedListAdapter: RecommendedListAdapter by lazy {
        // The 3 and mOrderSn go to the adapter's constructor. Because this delegate is lazy, it
        // sees the order number only once onCreate has read it.
        RecommendedListAdapter(
            this,
            mRecommendGoodsDataList,
            3,
            mOrderSn
        )
    }
    /**
     * Lazy, so it captures mOrderChildGoods when initHeaderData first touches it. showOrderDetail
     * passes each newer list through setDataList.
     */
    private val mOrderGoodsListAdapter: OrderGoodsListAdapter by lazy {
        OrderGoodsListAdapter(
            this,
            mOrderChildGoods
        )
    }
    internal val mSingleDeleteDialog by lazy { SingleDeleteDialog(this) }

    /**
     * Payment type last chosen on the pay button. It starts at 1, and a tap with no checked entry
     * keeps the previous value, so the first such tap requests a type-1 payment.
     */
    private var mPayType = 1
    private var mPayName = ""

    /**
     * Goods of the current order. showOrderDetail replaces it on every load and sends one view
     * event per entry.
     */
    private var mOrderChildGoods: List<OrderChildBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置标题
        initActivityTitle(getString(R.string.order_detail))
        // Must precede setting the list's adapter, because the recommended adapter captures mOrderSn
        // when first created.
        mOrderSn = intent.getStringExtra("orderSn")

        // 设置推荐商品列表
        mRvCommonList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Sets up the header's inner goods list, payment list and click handlers before the header
        // is attached to the grid.
        initHeaderData()

        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mRecommendedListAdapter
        // Added after the adapter is set. From here on, adapter position 0 is the header.
        mRecommendedListAdapter.addHeader(mListDetailHeader)

        // First detail request. Pull-to-refresh below repeats it, and load-more asks for the next
        // recommendations page with status 1. Both animations are closed after 1500 ms whatever
        // the response; refreshOrDisLayout can close them earlier.
        refreshNewData()
        // 下拉刷新
        (mSrlFreshList as SmartRefreshLayout).setOnRefreshListener { it.finishRefresh(1500);refreshNewData() }
        // 上拉加载
        (mSrlFreshList as SmartRefreshLayout).setOnLoadMoreListener { it.finishLoadMore(1500) ;mIPresenter.getRecommendGoods(1)}
    }

    private fun initHeaderData() {
        mListDetailHeader.mRvDetailGoodsList.layoutManager = LinearLayoutManager(this)
        mListDetailHeader.mRvDetailGoodsList.setHasFixedSize(true)
        mListDetailHeader.mRvDetailGoodsList.adapter = mOrderGoodsListAdapter
        // Both gradient stops are the same colour, so the promise label gets a flat yellow fill
        // drawn as a left-to-right gradient.
        setSearchBg(
            ContextCompat.getColor(this, R.color.color_FFDD00),
            ContextCompat.getColor(this, R.color.color_FFDD00)
        )

        mListDetailHeader.mRvPayType.layoutManager = LinearLayoutManager(this)
        mListDetailHeader.mRvPayType.adapter = mPayTypeAdapter
        // Payment rows behave as a single choice. A tap checks only the tapped position, unchecks
        // every other row, redraws the whole list and then sends a click event for the new state.
        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                val size = mPaytypeList.size
                for (i in 0 until size) {
                    if (i == position) {
                        mPaytypeList[position].checked = true
                    } else {
                        mPaytypeList[i].checked = false
                    }
                }
                val bean = mPaytypeList[position]
                mPayTypeAdapter.notifyDataSetChanged()
                // The instalment row is recognised only by its payment_name text. Its event
                // carries the period chosen in the adapter. With no plan chosen,
                // period?.toString() gives the text "null" and mateName is empty.
                if ("花呗分期" == bean.payment_name) {
                    trackClickEvent(
                        true,
                        "new",
                        "",
                        "",
                        "method",
                        "",
                        mPayTypeAdapter.chooseHuabeiStaging?.period.toString(),
                        "instalments",
                        "",
                        -1,
                        "submit_order",
                        mateAttr = if (bean.checked) "ON" else "off",
                        mateName = if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else {
                            if (mPayTypeAdapter.chooseHuabeiStaging!!.isFree == 1) "free" else "charge"
                        }
                    )

                    // While the instalment row is checked, every plan in bean.extra gets its own
                    // event. It is marked ON or off by isCheck, and free when isFree is 1, charge
                    // otherwise.
                    if (bean.checked) {
                        for (c in bean.extra) {
                            trackClickEvent(
                                true, "new", "", "", "method", "", "${c.period}", "chose_ins", "", -1,
                                "submit_order", mateAttr = if (c.isCheck) "ON" else "off", mateName = if (c.isFree == 1) "free" else "charge"
                            )
                        }
                    }
                } else {
                    // For every row other than the instalment one, payment_type 1 is labelled wx
                    // and any other value alipay.
                    trackClickEvent(
                        true,
                        "new",
                        "",
                        "",
                        "method",
                        "",
                        "",
                        if (bean.payment_type == 1) "wx" else "alipay",
                        "",
                        -1,
                        "submit_order",
                        mateAttr = if (bean.checked) "ON" else "off"
                    )
                }
            }
        })

        mListDetailHeader.mTvShopName.setOnClickListener { }
        mListDetailHeader.mIvShopIcon.setOnClickListener { }
        // 一键领取红包
        mListDetailHeader.mTvClickMe.setOnClickListener(View.OnClickListener {
            // Asks the presenter for the red-packet status, which comes back through
            // getRedPaperSuccess.
            mIPresenter.getRedPackStatus()
        })
    }

    /*获取红包结果*/
    override fun getRedPaperSuccess(data: GetRedPackBean) {
        val hasBind = data.hasBind
    }

    /*设置mTvPromise的渐变背景*/
    private fun setSearchBg(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)
        // The drawable replaces the label's background. The first colour is on the left and the
        // second on the right.
        mListDetailHeader.mTvPromise.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    }

    /*显示错误信息*/
    override fun showErrMsg(errMsg: String?) {
        // Errors are only written to the debug log under a fixed tag. Nothing is shown to the
        // user, and a null message is logged as "".
        EvtLog.d("cgy", errMsg ?: "")
    }

    /*获取订单详情成功*/
    override fun showOrderDetail(data: OrderDetailBean) {
        // When isJumpIndex is -1 the screen closes before any field or view is touched.
        if (data.isJumpIndex == -1) {
            finish()
            return
        }
        // Stored before rendering so that contactCustom can use the supplier fields.
        mOrderDetailBean = data
        mOrderDetailShopBean = data.shop
        // 收货人，电话，地址
        mListDetailHeader.mTvTheRecipient.text = getString(
            R.string.order_user_info,
            data.userInfo?.name,
            data.userInfo?.tel,
            data.userInfo?.address
        )
        // 商铺信息
        // 商铺logo
        if (data.shop?.logoPic != null && data.shop?.logoPic!!.isNotEmpty()) {
            // The logo shows only for a non-null, non-empty URL; otherwise it is removed from
            // layout. That visibility feeds the row check after the state switch.
            mListDetailHeader.mIvShopIcon.visibility = View.VISIBLE
            GlideUtil.showNetImage(this, data.shop?.logoPic ?: "", mListDetailHeader.mIvShopIcon, true)
        } else {
            mListDetailHeader.mIvShopIcon.visibility = View.GONE
        }
        // 商铺名
        if (data.shop?.shopName != null && data.shop?.shopName!!.isNotEmpty()) {
            // Same rule as the logo. A null or empty shop name hides the view.
            mListDetailHeader.mTvShopName.visibility = View.VISIBLE
            mListDetailHeader.mTvShopName.text = data.shop?.shopName
        } else {
            mListDetailHeader.mTvShopName.visibility = View.GONE
        }

        // 设置商品列表
        mOrderChildGoods = data.goodsInfo
        // The header's goods list gets the new order's items.
        mOrderGoodsListAdapter.setDataList(mOrderChildGoods)

        // 商品总价
        mListDetailHeader.mTvTotalPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.totalPrice))
        // 物流费用
        mListDetailHeader.mTvSendPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.sendPrice))
        // 实付
        mListDetailHeader.mTvRealPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.payPrice))
        // 是否有专场优惠价格
        if (data.priceInfo.topicSubPrice > 0) {
            // The topic discount row and its label show only when topicSubPrice is above zero;
            // zero or less hides both.
            mListDetailHeader.mTvSpecialPreferential.visibility = View.VISIBLE
            mListDetailHeader.mTvSpecial.visibility = View.VISIBLE
            mListDetailHeader.mTvSpecialPreferential.text = getString(R.string._price_num, ViewUtils.formatePrice(data.priceInfo.topicSubPrice))
        } else {
            mListDetailHeader.mTvSpecialPreferential.visibility = View.GONE
            mListDetailHeader.mTvSpecial.visibility = View.GONE
        }
        // 是否有优惠券
        if (data.priceInfo.couponPrice > 0) {
            // Same rule for the coupon: both views show only when couponPrice is above zero.
            mListDetailHeader.mTvCoupon.visibility = View.VISIBLE
            mListDetailHeader.mTvCouponValue.visibility = View.VISIBLE
            mListDetailHeader.mTvCoupon.text = getString(R.string._price_num, ViewUtils.formatePrice(data.priceInfo.couponPrice))
        } else {
            mListDetailHeader.mTvCoupon.visibility = View.GONE
            mListDetailHeader.mTvCouponValue.visibility = View.GONE
        }

        // 订单号
        mListDetailHeader.mTvOrderNum.text = getString(R.string.order_num, data.orderSn)
        // Rebound on every load so it copies the current orderSn. It shows a toast and sends a
        // click event with the status label.
        mListDetailHeader.mTvCopyOrderNum.setOnClickListener(View.OnClickListener {
            SystemUtil.setClipboard(this, data.orderSn)
            ToastUtil.showToastShort(this, getString(R.string.copy_success))
            trackClickEvent(
                true, mOrderStatus ?: "", "order_no",
                mOrderSn ?: "", "order_info", "", "", "copy", "", -1
            )
        })
        // 下单时间
        mListDetailHeader.mTvOrderTime.text =
            getString(R.string.order_time, TimeUtils.date2String(data.orderInfo.addDate))
        // 买家留言
        mListDetailHeader.mTvNoteInfo.text = getString(R.string.note_info, if (data.orderInfo.info.isEmpty()) "无" else data.orderInfo.info)
        mListDetailHeader.mTvClickMe.visibility = if (1 == data.canReceive) {
            View.GONE
        } else {
            View.GONE
        }
        // Resets the parts that only some states use. A refresh that moves the order to another
        // state then leaves nothing from the previous branch visible, and each branch below turns
        // on only what it needs.
        mListDetailHeader.mTvRefundStartTime.visibility = View.GONE
        mListDetailHeader.mTvRefundEndTime.visibility = View.GONE
        mListDetailHeader.mRvPayType.visibility = View.GONE
        mListDetailHeader.mTvRefund.visibility = View.GONE
        mListDetailHeader.mTvWaitOrderCancel.visibility = View.GONE
        mTvRemindDelivery.visibility = View.GONE
        mListDetailHeader.mClOrderTop.setBackgroundResource(R.color.color_transparent)
        // 设置不同的订单状态:
        //订单状态：-1已取消，0未付款，1待发货，2已发货，3已完成
        when (data.orderState) {
            -1 -> {
                // State -1. The header shows the server title and a closed icon. The right button
                // is given delete styling and a delete handler, and its visibility is set to GONE.
                mOrderStatus = "cancel"
                mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                mListDetailHeader.mTvPromise.text = data.header.title

                mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)

                mListDetailHeader.mLlClick.visibility = View.GONE
                mTvActionRight.setBackgroundResource(R.drawable.bg_round_yellow2)
                mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                mTvActionRight.text = getString(R.string.delete_order)
                mTvActionRight.visibility = View.GONE
                // 删除订单
                mTvActionRight.setOnClickListener(ShowOrderDetailClickListener(this, data))

                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.delete_order),
                    "operation", "", -1
                )
            }
            0 -> {
                // State 0, unpaid. The payment list is fetched and shown; getPayTypeSuccess fills
                // it.
                mOrderStatus = "new"
                mIPresenter.getPayType(mOrderSn ?: "")
                mListDetailHeader.mRvPayType.visibility = View.VISIBLE
                mListDetailHeader.mLlClick.visibility = View.GONE

                // endTime is in seconds, since it is compared with currentTimeMillis / 1000, and 0
                // means no deadline. The countdown starts only while the deadline is still ahead.
                if (0L != data.header.endTime) {
                    // 未到截止时间时显示自动取消倒计时
                    if (data.header.endTime > System.currentTimeMillis() / 1000) {
                        mListDetailHeader.mTvWaitOrderCancel.visibility = View.VISIBLE
                        // CountDownUtil takes milliseconds. An endTime of 1,700,000,000 s is
                        // passed as 1,700,000,000,000.
                        CountDownUtil.start(
                            data.header.endTime * 1000,
                            object : OnCountDownCallBackImp() {
                                // Hour, minute and second are zero-padded to two digits before
                                // formatting. For example, 5 h 3 min 9 s becomes 05, 03 and 09,
                                // followed by timeEndStr.
                                override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                                    mListDetailHeader.mTvWaitOrderCancel.text =
                                        getString(
                                            R.string.order_cancel_time,
                                            if (hour < 10) "0$hour" else "$hour",
                                            if (minute < 10) "0$minute" else "$minute",
                                            if (second < 10) "0$second" else "$second",
                                            data.header.timeEndStr
                                        )
                                }
                            })
                    }
                }

                // The left button becomes cancel and the right button becomes pay.
                mTvRemindDelivery.visibility = View.VISIBLE
                mTvRemindDelivery.text = getString(R.string.cancel_order)
                mTvActionRight.text = getString(R.string.go_pay)

                mTvActionRight.setBackgroundResource(R.drawable.bg_round_yellow2)
                mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                // Takes the first checked payment row. Type 1 requests a wx pay number and type 2
                // an ali pay number. Any other type sends no request, but the click is still
                // tracked.
                mTvActionRight.setOnClickListener {
                    for (bean in mPaytypeList) {
                        if (bean.checked) {
                            mPayType = bean.payment_type
                            mPayName = bean.payment_name
                            break
                        }
                    }
                    if (mPayType == 1) {
                        mIPresenter.getWxPaySn(data.orderSn)
                    } else if (mPayType == 2) {
                        // Sends the chosen plan's period only when the instalment row is the
                        // checked one, and 0 when no plan is chosen or another row is checked.
                        mIPresenter.getAliPaySn(data.orderSn, if ("花呗分期" == mPayName) mPayTypeAdapter.chooseHuabeiStaging?.period
                            ?: 0 else 0)
                    }
                    trackClickEvent(
                        true, mOrderStatus ?: "", "order_no",
                        mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_pay),
                        "operation", "", -1, mateAttr = if(mPayType == 1) "wx" else if (mPayType == 2 && "花呗分期" == mPayName) "instalments" else "alipay",
                    )
                }

                // Opens the confirm dialog with type 1, which maps to cancelOrder("cancel"). The
                // click is tracked when the dialog opens, not when it is confirmed.
                mTvRemindDelivery.setOnClickListener(View.OnClickListener {
                    confirmDelCancelOrder(
                        1,
                        getString(R.string.confirm_cancel_order),
                        data.orderId,
                        data.orderSn
                    );trackClickEvent(
                        true, mOrderStatus ?: "", "order_no",
                        mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.cancel_order),
                        "operation", "", -1
                    )
                })

                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.cancel_order),
                    "operation", "", -1
                )
                // Computed when the screen renders, so it reflects mPayType as last set (1 before
                // any pay tap), not the row checked in the list.
                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_pay),
                    "operation", "", -1, mateAttr = if(mPayType == 1) "wx" else if (mPayType == 2 && "花呗分期" == mPayName) "instalments" else "alipay",
                )
            }
            1 -> {
                // Reads the first goods entry, so this state needs goodsInfo to have at least one
                // item.
                val orderChildBean = data.goodsInfo[0]
                // A non-empty checkMsg is shown as HTML. Tapping it opens that item's
                // viewDetailLink in WebH5Activity, and the top block turns yellow.
                if (!TextUtils.isEmpty(orderChildBean?.checkMsg)) {
                    mListDetailHeader.mTvPromiseTime.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromiseTime.text = Html.fromHtml(getString(R.string.view_details, orderChildBean?.checkMsg))
                    mListDetailHeader.mTvPromiseTime.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 详情跳转
                            WebH5Activity.skip(this@OrderDetailActivity, orderChildBean.viewDetailLink)
                        }
                    })
                    mListDetailHeader.mClOrderTop.setBackgroundResource(R.color.color_FFDD00)
                }
                // State 1, paid but not yet shipped.
                mOrderStatus = "paid"
                mListDetailHeader.mTvPromise.text = data.header.title
                mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                mListDetailHeader.mIvPackImg.visibility = View.VISIBLE

                // The refund end-time view is reused here to show the amount paid.
                mListDetailHeader.mTvRefundEndTime.visibility = View.VISIBLE
                // A payDate of 0 means no payment time is recorded, so the row is hidden.
                if (0L != data.orderInfo.payDate) {
                    mListDetailHeader.mTvPayTime.visibility = View.VISIBLE
                    mListDetailHeader.mTvPayTime.text =
                        getString(R.string.pay_time, TimeUtils.date2String(data.orderInfo.payDate))
                } else {
                    mListDetailHeader.mTvPayTime.visibility = View.GONE
                }

                // The amount is the raw toString of payPrice, not passed through
                // ViewUtils.formatePrice like the price rows above.
                mListDetailHeader.mTvRefundEndTime.text =
                    getString(R.string.pay_amount, data?.priceInfo?.payPrice.toString())
                mTvRemindDelivery.visibility = View.VISIBLE
                mTvRemindDelivery.text = getString(R.string.remind_the_delivery)
                mTvRemindDelivery.isEnabled = true
                mTvRemindDelivery.setBackgroundResource(R.drawable.shape_gray_border_bg)
                // The reminder only changes the button locally and sends a click event; the
                // presenter is not called. The button stays disabled until the next detail load
                // re-enables it through the setup above.
                mTvRemindDelivery.setOnClickListener(View.OnClickListener {
                    // 提醒发货
                    mTvRemindDelivery.isEnabled = false
                    mTvRemindDelivery.text = getString(R.string.have_delivery)
                    // 按钮变灰
                    mTvRemindDelivery.setBackgroundResource(R.drawable.shape_dark_gray_round_bg)
                    trackClickEvent(
                        true, mOrderStatus ?: "", "order_no",
                        mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.remind_the_delivery), "operation", "", -1
                    )
                })
                mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_packge)

                mTvActionRight.setBackgroundResource(R.drawable.shape_gray_border_bg)
                mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                mTvActionRight.text = getString(R.string.contact_custom)
                mTvActionRight.setOnClickListener {
                    contactCustom()
                }

                // With thType 2, checkRefundStatus runs before the two events below. Those events
                // therefore carry the refund label, not paid.
                if (2 == data?.thType) checkRefundStatus(data)

                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.remind_the_delivery),
                    "operation", "", -1
                )
                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.contact_custom),
                    "operation", "", -1
                )
            }
            2 -> {
                // Only orders with a thType other than 2 get the logistics button. Tapping it asks
                // the presenter whether a hint dialog is needed, and orderDeliveryPopSuccess
                // decides.
                if (data.thType != 2) {
                    findViewById<TextView>(R.id.tv_check_logistics).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_check_logistics).setOnClickListener {
                        orderDeliveryPop(data.orderSn, "${data.orderId}")
                    }
                }
                mOrderStatus = "received"
                // Needs a non-null mOrderSn. startActivity in this class always stores a string.
                // The reply arrives in showOrderLogistics.
                mIPresenter.getOrderLogistics(
                    mOrderSn!!,
                    data?.orderId.toString()
                )
                mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                mListDetailHeader.mTvPromise.text = data.header.title
                mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_has_sent_goods)

                // Same first-entry precondition as state 1.
                val orderChildBean = data.goodsInfo[0]
                if (!TextUtils.isEmpty(orderChildBean?.checkMsg)) {
                    mListDetailHeader.mTvPromiseTime.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromiseTime.text = Html.fromHtml(getString(R.string.view_details, orderChildBean?.checkMsg))
                    mListDetailHeader.mTvPromiseTime.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 详情跳转
                            WebH5Activity.skip(this@OrderDetailActivity, orderChildBean.viewDetailLink)
                        }
                    })
                    mListDetailHeader.mClOrderTop.setBackgroundResource(R.color.color_FFDD00)
                } else {
                    // With no checkMsg, a non-zero endTime in seconds starts a countdown. It
                    // writes unpadded day, hour, minute and second between timeBeginStr and
                    // timeEndStr; 1 d 2 h 3 min 4 s gives begin + "1天2小时3分4秒" + end.
                    if (0L != data?.header?.endTime) {
                        mListDetailHeader.mTvPromiseTime.visibility = View.VISIBLE
                        CountDownUtil.start(
                            data?.header?.endTime!! * 1000,
                            object : OnCountDownCallBackImp() {
                                override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                                    mListDetailHeader.mTvPromiseTime.text = data.header.timeBeginStr + day + "天" + hour + "小时" + minute + "分" + second + "秒" + data.header.timeEndStr
                                }
                            })
                    }
                }

                // The logistics block stays hidden here, whatever showOrderLogistics fills into
                // it.
                mListDetailHeader.mClLogicInfo.visibility = View.GONE
                mTvRemindDelivery.visibility = View.VISIBLE
                mTvRemindDelivery.setBackgroundResource(R.drawable.shape_gray_border_bg)
                mTvRemindDelivery.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                mTvRemindDelivery.text = getString(R.string.contact_custom)
                // The left button becomes contact service in this state.
                mTvRemindDelivery.setOnClickListener(View.OnClickListener {
                    // 联系客服
                    contactCustom()
                })

                mTvActionRight.setBackgroundResource(R.drawable.bg_round_yellow2)
                mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                mTvActionRight.text = getString(R.string.confirm_get_goods)
                // Confirm receipt uses type 2, which confirmDelCancelOrder maps to
                // cancelOrder("sh").
                mTvActionRight.setOnClickListener(View.OnClickListener {
                    confirmDelCancelOrder(
                        2,
                        getString(R.string.confirm_get_order),
                        data.orderId,
                        data.orderSn
                    )
                    trackClickEvent(
                        true,
                        mOrderStatus ?: "",
                        "order_no",
                        mOrderSn ?: "",
                        "bottom_bar",
                        mOrderSn ?: "",
                        getString(R.string.confirm_get_goods),
                        "operation",
                        "",
                        -1
                    )
                })

                // The refund overlay runs before the two view events, so they are tagged refund.
                if (2 == data?.thType) checkRefundStatus(data)

                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "",
                    getString(R.string.contact_custom),
                    "operation", "", -1
                )
                trackClickEvent(
                    false, mOrderStatus ?: "", "order_no",
                    mOrderSn ?: "", "bottom_bar", mOrderSn ?: "",
                    getString(R.string.confirm_get_goods),
                    "operation", "", -1
                )
            }
            // State 3, completed. Logistics are fetched with the same non-null requirement on
            // mOrderSn.
            3 -> {
                // 查看物流
                mIPresenter.getOrderLogistics(
                    mOrderSn!!,
                    data?.orderId.toString()
                )
                mListDetailHeader.mClLogicInfo.visibility = View.GONE
                mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                mListDetailHeader.mTvPromise.text = data.header.title

                mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_finish)
                // 未评论时设置去评价按钮
                if (0 == data?.isComment) {
                    // Not yet commented gives the label finished; otherwise the label is
                    // commented. In both branches the right button ends up GONE.
                    mOrderStatus = "finished"
                    findViewById<TextView>(R.id.mTvActionRight).setBackgroundResource(R.drawable.bg_round_yellow2)
                    findViewById<TextView>(R.id.mTvActionRight).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_33_33_33
                        )
                    )
                    findViewById<TextView>(R.id.mTvActionRight).text = getString(R.string.go_comment)
                    findViewById<TextView>(R.id.mTvActionRight).setOnClickListener(View.OnClickListener {
                        // 评论
                        trackClickEvent(
                            true,
                            mOrderStatus ?: "",
                            "order_no",
                            mOrderSn ?: "",
                            "bottom_bar",
                            mOrderSn ?: "",
                            getString(R.string.go_comment),
                            "operation",
                            Constant.APP_CLASS_NAME + "CommentActivity",
                            -1
                        )
                    })

                    trackClickEvent(
                        false,
                        mOrderStatus ?: "",
                        "order_no",
                        mOrderSn ?: "",
                        "bottom_bar",
                        mOrderSn ?: "",
                        getString(R.string.go_comment),
                        "operation",
                        Constant.APP_CLASS_NAME + "CommentActivity",
                        -1
                    )
                    findViewById<TextView>(R.id.mTvActionRight).visibility = View.GONE
                } else {
                    mOrderStatus = "commented"
                    findViewById<TextView>(R.id.mTvActionRight).visibility = View.GONE
                }

                // The refund start-time view is reused to show the time receipt was confirmed.
                mListDetailHeader.mTvRefundStartTime.visibility = View.VISIBLE
                mListDetailHeader.mTvRefundStartTime.text = getString(
                    R.string.confirm_order_time,
                    TimeUtils.date2String(data.orderInfo.confirmDate)
                )

                if (2 == data?.thType) checkRefundStatus(data)
            }
            else -> {
                // Any other state is handled only when thType is 2. Otherwise mOrderStatus keeps
                // whatever value it had before this load.
                if (2 == data.thType) {
                    mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromise.text = data.header.title

                    mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                    mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)
                    checkRefundStatus(data)
                }
            }
        }

        // Runs after the switch and overrides the GONE set in the -1 and 0 branches. The shop row
        // shows whenever the logo, the name or the claim button is visible.
        if (mListDetailHeader.mIvShopIcon.visibility == View.GONE && mListDetailHeader.mTvShopName.visibility == View.GONE && mListDetailHeader.mTvClickMe.visibility == View.GONE) {
            mListDetailHeader.mLlClick.visibility = View.GONE
        } else {
            mListDetailHeader.mLlClick.visibility = View.VISIBLE
        }

        // Sent here because mOrderStatus has just been set. An earlier onResume sent nothing.
        trackDetailEvent()
        if(!mOrderChildGoods.isNullOrEmpty()){
            val builder = StringBuilder()
            for (bean in mOrderChildGoods) {
                builder.append("${bean.goodsId},")
                // One view event per goods item, using its goodsId as the material id.
                trackClickEvent(
                    false, mOrderStatus?:"", "order_no",
                    mOrderSn?:"", "product_list", "", "${bean.goodsId}", "product", "", -1
                )
            }
        }
        trackClickEvent(
            false, mOrderStatus?:"", "order_no",
            mOrderSn?:"", "order_info", "", "", "copy", "", -1
            )
        // Page 0 of the recommendations replaces the whole list after every detail load.
        mIPresenter.getRecommendGoods(0)
    }

    override fun getPayTypeSuccess(data: List<NewPayTypeBean>) {
        // Replaces the list and hands it to the adapter. The click handler in initHeaderData reads
        // this field, so it sees the new rows.
        mPaytypeList = data
        mPayTypeAdapter.setDataList(mPaytypeList)

        // Sends one view event per payment row, with the same fields as the click events in
        // initHeaderData but with isClick false.
        for (bean in mPaytypeList) {
            if ("花呗分期" == bean.payment_name) {
                trackClickEvent(
                    false,
                    "new",
                    "",
                    "",
                    "method",
                    "",
                    mPayTypeAdapter.chooseHuabeiStaging?.period.toString(),
                    "instalments",
                    "",
                    -1,
                    "submit_order",
                    mateAttr = if (bean.checked) "ON" else "off",
                    mateName = if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else {
                        if (mPayTypeAdapter.chooseHuabeiStaging!!.isFree == 1) "free" else "charge"
                    }
                )

                if (bean.checked) {
                    for (c in bean.extra) {
                        trackClickEvent(
                            false, "new", "", "", "method", "", "${c.period}", "chose_ins", "", -1,
                            "submit_order", mateAttr = if (c.isCheck) "ON" else "off", mateName = if (c.isFree == 1) "free" else "charge"
                        )
                    }
                }
            } else {
                trackClickEvent(
                    false,
                    "new",
                    "",
                    "",
                    "method",
                    "",
                    "",
                    if (bean.payment_type == 1) "wx" else "alipay",
                    "",
                    -1,
                    "submit_order",
                    mateAttr = if (bean.checked) "ON" else "off"
                )
            }
        }
    }

    /*确认取消订单或确认收货*/
    private fun confirmDelCancelOrder(type: Int, msgTip: String, orderId: Int, orderSn: String) {
        // Nothing is sent until the user confirms. Type 1 becomes a cancel request and any other
        // type a receipt confirmation, and both replies arrive in alterOrderInfoSuccess.
        val dialog = UndoConfirmDialog(this, msgTip)
        dialog.showDialog()
        dialog.setOnConfirmListener(object : UndoConfirmDialog.OnConfirmListener {
            override fun onConfirmListener() {
                if (type != 1) {
                    // 已收货
                    mIPresenter.cancelOrder("sh", orderId.toString())
                } else {
                    // 取消订单
                    mIPresenter.cancelOrder("cancel", orderId.toString())
                }
            }
        })
    }

    /*联系客服*/
    private fun contactCustom() {
        // The supplier id and avatar come from the last loaded detail and are null before it
        // arrives.
        CustomActivity.startActivity(
            this,
            null,
            false,
            mOrderDetailBean?.supplierCsId,
            mOrderDetailBean?.avatarUrl
        )
        trackClickEvent(
            true, mOrderStatus ?: "", "order_no",
            mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.contact_custom),
            "operation", Constant.APP_CLASS_NAME + "CustomActivity", -1
        )
    }

    /*检查售后订单的显示状态*/
    private fun checkRefundStatus(data: OrderDetailBean) {
        // The refund label overwrites the one set by the calling state. The refund row and the
        // refund start time always show.
        mOrderStatus = "refund"
        mListDetailHeader.mTvRefund.visibility = View.VISIBLE
        mListDetailHeader.mTvRefund.text = getString(R.string.a_refund_of)
        mListDetailHeader.mTvRefundStartTime.visibility = View.VISIBLE
        mListDetailHeader.mTvRefundStartTime.text = getString(
            R.string.refund_start_time,
            TimeUtils.date2String(data.orderInfo?.beginRefundDate!!)
        )

        // thState 1 means the refund has finished. The icon and text change, and the finish time
        // shows unless it is 0.
        if (1 == data?.thState) {
            // 退款结束
            mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)
            mListDetailHeader.mTvRefund.text = getString(R.string.have_a_refund)

            if (0L == data?.orderInfo?.finishRefundDate) {
                mListDetailHeader.mTvRefundEndTime.visibility = View.GONE
            } else {
                mListDetailHeader.mTvRefundEndTime.visibility = View.VISIBLE
                mListDetailHeader.mTvRefundEndTime.text = getString(
                    R.string.refund_end_time,
                    TimeUtils.date2String(data.orderInfo?.finishRefundDate!!)
                )
            }

            // The right button is styled as a delete button, given its handler and set to GONE,
            // found by id rather than through the synthetic field.
            findViewById<TextView>(R.id.mTvActionRight).setBackgroundResource(R.drawable.shape_gray_border_bg)
            findViewById<TextView>(R.id.mTvActionRight).setTextColor(
                ContextCompat.getColor(
                    this@OrderDetailActivity,
                    R.color.color_33_33_33
                )
            )
            findViewById<TextView>(R.id.mTvActionRight).text = getString(R.string.delete_order)
            findViewById<TextView>(R.id.mTvActionRight).visibility = View.GONE
            // 删除订单
            findViewById<TextView>(R.id.mTvActionRight).setOnClickListener(CheckRefundStatusClickListener(this, data))
        }

        // 查看售后
        mListDetailHeader.mTvRefund.setOnClickListener(View.OnClickListener {
            // Opens the refund detail for this order id and sends a click event naming the target
            // class.
            RefundDetailActivity.startActivity(
                this,
                data.orderId.toString()
            )
            trackClickEvent(
                true, mOrderStatus ?: "", "order_no",
                mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.refund_detail),
                "operation", Constant.APP_CLASS_NAME + "RefundDetailActivity", -1
            )
        })
        trackClickEvent(
            false, mOrderStatus ?: "", "order_no",
            mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.refund_detail),
            "operation", Constant.APP_CLASS_NAME + "RefundDetailActivity", -1
        )
        trackClickEvent(
            false, mOrderStatus ?: "", "order_no",
            mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.delete_order),
            "operation", "", -1
        )
    }

    /*订单物流信息*/
    override fun showOrderLogistics(data: OrderLogisticsBean, orderId: String) {
        // Fills in the latest logistics text and time. A tap opens LogisticsActivity with the
        // order id the presenter returned and mode 0.
        mListDetailHeader.mClLogicInfo.visibility = View.GONE
        mListDetailHeader.mTvLogicStatus.text = data.context
        mListDetailHeader.mTvLogicTime.text = data.time
        mListDetailHeader.mClLogicInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogisticsActivity.startActivity(this@OrderDetailActivity, orderId, 0)
            }
        })
    }

    /*取消订单或确认收货成功回调*/
    override fun alterOrderInfoSuccess(type: String) {
        // Reloads this order so the new state is rendered, then posts a bus event so other screens
        // can react.
        refreshNewData()
        BusUtil.post(EventBusModel("KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS", null))
    }

    /*删除订单成功*/
    override fun deleteOrderInfoSuccess() {
        // The bus event is posted before the screen closes, so listeners learn of the deletion
        // even though this screen is gone.
        BusUtil.post(EventBusModel("KEY_ACTION_DELETE_ORDER_SUCCESS", null))
        finish()
    }

    /*订单详情下边的推荐商品*/
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
        // Status 0 replaces the list and any other status appends to it.
        if (status == 0) {
            (mRecommendGoodsDataList as ArrayList<RecommendedBean>).clear()
        }
        (mRecommendGoodsDataList as ArrayList<RecommendedBean>).addAll(data.data ?: ArrayList())
        // The guess-you-like label is shown once there are items and is never hidden again here.
        if (mRecommendGoodsDataList.isNotEmpty()) {
            mListDetailHeader.mTvMayLike.visibility = View.VISIBLE
        }
        // Passes the current status label to the adapter before it redraws.
        mRecommendedListAdapter.setOrderStatus(mOrderStatus)
        // A replace needs a full refresh, since earlier items were removed. Appended items sit one
        // past their list index, behind the header.
        if (status == 0) {
            mRecommendedListAdapter.notifyDataSetChanged()
        } else {
            // For example, with 10 items already shown and 6 appended, the size becomes 16 and the
            // range starts at 16 + 1 - 6 = 11. That covers adapter positions 11 to 16, just after
            // the header and the old items.
            mRecommendedListAdapter.notifyItemRangeInserted(mRecommendGoodsDataList.size + 1 - (data.data?.size ?: 0), data.data?.size ?: 0)
        }
    }

    private fun refreshNewData() {
        // An empty string is sent when no order number is set.
        mIPresenter.getOrderDetail(mOrderSn ?: "")
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends the pull-to-refresh animation; any other status ends load-more.
        if (status == 0) (mSrlFreshList as SmartRefreshLayout).finishRefresh() else (mSrlFreshList as SmartRefreshLayout).finishLoadMore()
    }

    override fun loadNorMoreData() {
        (mSrlFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun paySuccess() {
        // Closes the screen after payment. It is also reached from the wx pay result bus event.
        finish()
    }

    private fun orderDeliveryPop(order_sn: String, orderId: String) {
        mIPresenter.orderDeliveryPop(order_sn, orderId)
    }

    override fun orderDeliveryPopSuccess(data: OrderDeliveryPopBean) {
        // isNeedPop 1 shows the centred hint dialog. Any other value opens logistics directly with
        // the orderId from the response.
        if (data.isNeedPop == 1) {
            showHintDialog(data)
        } else {
            LogisticsActivity.startActivity(this@OrderDetailActivity, data.orderId, 0)
        }
    }

    /*事件总线回调，订单状态变化时刷新订单详情*/
    override fun onEventMainThread(model: EventBusModel) {
        // Comment changes and refund cancellations reload this order, the pay result closes the
        // screen, and push failures show their message and close. Other actions are ignored.
        when (model.eventBusAction) {
            // 评论详情状态发送变化
            "KEY_ACTION_ORDER_COMMENT_SUCCESS" -> mIPresenter.getOrderDetail(
                mOrderSn ?: ""
            )
            // 微信支付页面返回的结果
            "KEY_ACTION_WX_PAY_REBACK_RESULT" -> paySuccess()
            // 取消售后订单成功发送的事件
            "KEY_ACTION_CANCEL_REFUND_DETAIL" -> refreshNewData()

            "KEY_ACTION_PUSH_MSG_FAIL" -> {
                // Expects the event payload to be the message String; any other type fails the
                // cast.
                ToastUtil.showToastLong(this, model.eventBusObject as String)
                finish()
            }
        }
    }

    /**
     * Screen views are sent only once a status label exists. An onResume before the first detail
     * response therefore sends nothing, and showOrderDetail sends it after the label is set.
     */
    private fun trackDetailEvent() {
        if (!mOrderStatus.isNullOrEmpty()) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
        }
    }

    /**
     * Sends a screen view each time the screen resumes, but only once a status label exists.
     */
    override fun onResume() {
        super.onResume()
        trackDetailEvent()
    }

    /**
     * Adds the status label, the order number and a fixed item type to the base properties. With
     * org.json, put with a null value removes the key, so a null status or order number leaves it
     * out.
     */
    override fun getTrackProperties(): JSONObject {
        val jsonObject = super.getTrackProperties()
        jsonObject.put("page_attr", mOrderStatus)
        jsonObject.put("item_id", mOrderSn)
        jsonObject.put("item_type", "order_no")
        return jsonObject
    }

    /**
     * Callers pass false when a control is rendered and true from its click handler. The page type
     * defaults to order_detail, and mateAttr and mateName default to empty.
     */
    fun trackClickEvent(
        isClick: Boolean,
        pageAttr: String,
        itemType: String,
        itemId: String,
        cardType: String,
        cardId: String,
        materId: String,
        materType: String,
        link: String,
        position: Int,
        pageType: String = "order_detail",
        mateAttr: String = "",
        mateName: String = ""
    ) {
        // The argument order differs from this method's own. The item id comes before the item
        // type and the card id before the card type, and a fixed -1 follows the card fields.
        trackViewAndClickEvent(
            isClick,
            pageType,
            pageAttr,
            itemId,
            itemType,
            cardId,
            cardType,
            -1,
            materId,
            materType,
            position,
            link,
            mateName,
            mateAttr = mateAttr
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the CountDownUtil.start calls in showOrderDetail, whose callbacks write into
        // this screen's header views.
        CountDownUtil.onDestroy()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getAllClassName(): String {
        return "OrderDetailActivity"
    }

    override fun getScreenUrl(): String {
        return "fs_order_detail"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_order_detail
    }

    override fun isIgnoreAutoEvent(): Boolean {
        // Returns true; screen views are sent only through trackDetailEvent.
        return true
    }

    override fun getPresenter(): OrderDetailPresenter {
        // The activity is passed twice, as the context and as the OrderDetailView that receives
        // callbacks.
        return OrderDetailPresenter(this, this)
    }

    private fun showHintDialog(bean: OrderDeliveryPopBean) {
        // The dialog uses a fixed layout, stays centred and cannot be dismissed by tapping
        // outside. HintDialogConvertListener fills it from the response bean.
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_delivery_hint)
            .setConvertListener(HintDialogConvertListener(bean))
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
            .show(supportFragmentManager)
    }
}
