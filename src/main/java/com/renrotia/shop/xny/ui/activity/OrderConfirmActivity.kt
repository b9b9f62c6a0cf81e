/*
 * Builds the order confirmation from the goods parameters passed in the intent. onCreate sends
 * three independent requests: the default address, the order goods and the low-price day count.
 * The order-goods answer then triggers the coupon request and, the first time only, the pay-type
 * request. Coupon and payable amounts are computed locally from total.payPrice, and address or
 * coupon choices made on other screens, along with the WX pay results, arrive through
 * onEventMainThread. submitOrder flattens all groups into parallel comma-separated lists for
 * createOrder, and the pay result leads to the order center on tab 2 (success) or tab 1 (failure).
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean.OrderGoodsBean
import com.renrotia.shop.xny.bean.TopoicInfoParamBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.presenter.OrderConfirmPresenter
import com.renrotia.shop.xny.ui.adapter.OrderConfirmGroupAdapter
import com.renrotia.shop.xny.ui.adapter.PayTypeAdapter
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.ViewUtils
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.OrderConfirmView
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_order_confirm.*

/*确认订单: 地址、商品、优惠券、支付方式，提交后创建订单并支付*/
class OrderConfirmActivity : BaseActivity<OrderConfirmPresenter>(), OrderConfirmView {

    companion object {
        /**
         * Only goodsId, specKey and amount have no default. A stageNum above 0 preselects the
         * matching instalment period once pay types arrive.
         */
        fun startActivity(
            activity: Activity, goodsId: String, specKey: String, amount: String,
            topicId: String = "", mclass: String = "", storeId: Int = 0, skuId: String = "",
            sellType: String = "", sellLabel: String = "", sellFrom: String = "", sellParams: String = "",
            pageSource: Int = 0, stageNum: Int = 0
        ) {
            val intent = Intent(activity, OrderConfirmActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("specKey", specKey)
            intent.putExtra("amount", amount)
            intent.putExtra("topicId", topicId)
            intent.putExtra("mclass", mclass)
            intent.putExtra("storeId", storeId)
            intent.putExtra("skuId", skuId)
            intent.putExtra("sellType", sellType)
            intent.putExtra("sellLabel", sellLabel)
            intent.putExtra("sellFrom", sellFrom)
            intent.putExtra("sellParams", sellParams)
            intent.putExtra("pageSource", pageSource)
            intent.putExtra("stageNum", stageNum)
            activity.startActivity(intent)
        }
    }

    // Each of these is copied from the intent once in onCreate. A missing string becomes "" and a
    // missing int becomes 0.
    private var mGoodsId = ""
    private var mSpecKey = ""
    private var mAmount = ""
    private var mTopicId = ""
    private var mMclass = ""
    private var mSkuId = ""
    private var mSellType = ""
    private var mSellLabel = ""
    private var mSellFrom = ""
    private var mSellParams = ""
    private var mPageSource = 0
    private var mStageNum = 0

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    // This list is replaced each time order info arrives. The lazy adapter starts from the initial
    // empty list and is refreshed through setDataList.
    private var mGroupList: List<OrderGoodsBean> = ArrayList()
    private val mGroupAdapter: OrderConfirmGroupAdapter by lazy { OrderConfirmGroupAdapter(this, mGroupList) }
    // The list is shared with the adapter, and the checked flags are changed in place on its
    // beans.
    private var mPaytypeList: List<NewPayTypeBean> = ArrayList()
    private val mPayTypeAdapter: PayTypeAdapter by lazy { PayTypeAdapter(this, mPaytypeList) }

    private var mAddress: UserAddressBean? = null
    private var mOrderInfo: OrderConfirmDetailBean? = null
    private var mCouponList: List<CouponBean> = ArrayList()
    // The two choice fields are set together by events: picking a coupon gives (coupon, false) and
    // declining gives (null, true). The initial (null, false) means no choice yet, which lets
    // showActiveData pick one automatically.
    private var mChooseCoupon: CouponBean? = null
    private var mIsNotUseCoupon = false
    // The count is kept because it may arrive before the order goods. showOrderConfirmInfo
    // reapplies it.
    private var mLowPriceDay = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.scr_order_confirm_title))
        mGoodsId = intent.getStringExtra("goodsId") ?: ""
        mSpecKey = intent.getStringExtra("specKey") ?: ""
        mAmount = intent.getStringExtra("amount") ?: ""
        mTopicId = intent.getStringExtra("topicId") ?: ""
        mMclass = intent.getStringExtra("mclass") ?: ""
        mSkuId = intent.getStringExtra("skuId") ?: ""
        mSellType = intent.getStringExtra("sellType") ?: ""
        mSellLabel = intent.getStringExtra("sellLabel") ?: ""
        mSellFrom = intent.getStringExtra("sellFrom") ?: ""
        mSellParams = intent.getStringExtra("sellParams") ?: ""
        mPageSource = intent.getIntExtra("pageSource", 0)
        mStageNum = intent.getIntExtra("stageNum", 0)

        mRvOrderGoods.layoutManager = LinearLayoutManager(this)
        mRvOrderGoods.isNestedScrollingEnabled = false
        mRvOrderGoods.adapter = mGroupAdapter
        mRvPayType.layoutManager = LinearLayoutManager(this)
        mRvPayType.isNestedScrollingEnabled = false
        mRvPayType.adapter = mPayTypeAdapter
        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Single choice: only the tapped pay type stays checked.
                for (i in mPaytypeList.indices) {
                    // Tapping position 2 of 4 leaves the flags as false, false, true, false.
                    mPaytypeList[i].checked = i == position
                }
                mPayTypeAdapter.notifyDataSetChanged()
            }
        })
        // Address changes come back through onEventMainThread, not through an activity result.
        mLlAddress.setOnClickListener { MyAddressActivity.startActivity(this, 1) }
        mLlCoupon.setOnClickListener {
            // The coupon picker opens only when there is at least one coupon. It receives the
            // current choice and the no-use flag.
            if (mCouponList.isNotEmpty()) {
                ChooseCouponListActivity.startActivity(this, mCouponList, mChooseCoupon, mIsNotUseCoupon)
            }
        }
        mTvSubmit.setOnClickListener { submitOrder() }

        // These answers can arrive in any order, which is why the low-price day count is stored
        // and reapplied.
        mIPresenter.getUserAddress()
        mIPresenter.getOrderGoods(mGoodsId, mSpecKey, mAmount, mTopicId, 0)
        mIPresenter.getLowPrice(mGoodsId, mPageSource)
    }

    // A null address shows the no-address prompt, and it also makes submitOrder redirect to the
    // address list.
    override fun showDefaaultAddress(data: UserAddressBean?) {
        mAddress = data
        if (data == null) {
            mTvNoAddress.visibility = View.VISIBLE
            mTvAddressName.visibility = View.GONE
            mTvAddressDetail.visibility = View.GONE
        } else {
            mTvNoAddress.visibility = View.GONE
            mTvAddressName.visibility = View.VISIBLE
            mTvAddressDetail.visibility = View.VISIBLE
            mTvAddressName.text = getString(R.string.user_name_phone, data.name ?: "", data.tel ?: "")
            // Missing parts become empty strings, which leaves extra spaces between the parts.
            mTvAddressDetail.text = "${data.province ?: ""} ${data.city ?: ""} ${data.county ?: ""} ${data.address ?: ""}"
        }
    }

    override fun refreshOrDisLayout(status: Int) {
    }

    override fun showOrderConfirmInfo(data: OrderConfirmDetailBean) {
        mOrderInfo = data
        mGroupList = data.goods ?: ArrayList()
        mGroupAdapter.setDataList(mGroupList)
        // The adapter can only show the low-price row once a group row has been bound.
        mRvOrderGoods.post { mGroupAdapter.setLowPriceDay(mLowPriceDay) }
        // The coupon request needs total.code from this answer, so it is sent again each time
        // order info arrives.
        mIPresenter.getOrderCoupon(mGoodsId, mSpecKey, mAmount, mTopicId, data.total?.code ?: "", mPageSource)
        // Pay types are fetched only once, using the first answer's payPrice before any coupon is
        // applied.
        if (mPaytypeList.isEmpty()) {
            mIPresenter.getPayType("", data.total?.payPrice ?: 0.0, mStageNum, mGoodsId)
        }
        refreshPrice()
    }

    override fun showLowPriceDay(data: Int) {
        mLowPriceDay = data
        mGroupAdapter.setLowPriceDay(data)
    }

    override fun showActiveData(coupons: List<CouponBean>) {
        mCouponList = coupons
        // The first usable coupon is taken unless the user chose not to use one.
        if (!mIsNotUseCoupon && mChooseCoupon == null) {
            // If no coupon is enabled, the choice stays null and the label reads "none".
            mChooseCoupon = coupons.firstOrNull { it.enable }
        }
        refreshPrice()
    }

    override fun getPayTypeSuccess(payType: List<NewPayTypeBean>) {
        mPaytypeList = payType
        // The instalment period chosen on the goods screen preselects the Huabei row.
        if (mStageNum > 0) {
            // The row must match the instalment payment_name literal and offer a period equal to
            // mStageNum. For example, a stageNum of 6 needs a period-6 entry in extra. When no row
            // matches, the flags the server sent are kept.
            val huabei = payType.firstOrNull { "花呗分期" == it.payment_name && it.extra?.any { s -> s.period == mStageNum } == true }
            if (huabei != null) {
                // The identity comparison leaves only that row checked.
                payType.forEach { it.checked = it === huabei }
                huabei.extra.forEach { it.isCheck = it.period == mStageNum }
            }
        }
        mPayTypeAdapter.setDataList(mPaytypeList)
    }

    // The coupon is capped at the payable amount, e.g. yhPrice 50 against payPrice 30 gives 30.
    private fun couponPrice(): Double {
        val coupon = mChooseCoupon ?: return 0.0
        return Math.min(coupon.yhPrice.toDouble(), mOrderInfo?.total?.payPrice ?: 0.0)
    }

    // The result is never negative: 120 − 50 gives 70, and 30 − 30 gives 0.
    private fun payPrice(): Double = Math.max((mOrderInfo?.total?.payPrice ?: 0.0) - couponPrice(), 0.0)

    private fun refreshPrice() {
        val total = mOrderInfo?.total
        mTvTotalPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(total?.totalPrice ?: 0.0))
        mTvTopicSubPrice.text = getString(R.string._price_num, ViewUtils.formatePrice(total?.topicSubPrice ?: 0.0))
        // The label has three states: the coupon amount, an explicit "not used", or "none" when
        // there is no choice.
        mTvCoupon.text = when {
            mChooseCoupon != null -> getString(R.string._price_num, ViewUtils.formatePrice(couponPrice()))
            mIsNotUseCoupon -> getString(R.string.scr_coupon_not_use)
            else -> getString(R.string.scr_coupon_none)
        }
        mTvPayPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(payPrice()))
    }

    private fun submitOrder() {
        val address = mAddress
        if (address == null) {
            ToastUtil.showToastShort(this, getString(R.string.scr_add_address_hint))
            // A missing address sends the user straight to the address list instead of submitting.
            MyAddressActivity.startActivity(this, 1)
            return
        }
        // Nothing is sent until order info has loaded and at least one item exists.
        val total = mOrderInfo?.total ?: return
        val items = mGroupList.flatMap { it.goods ?: ArrayList() }
        if (items.isEmpty()) return
        val payBean = mPaytypeList.firstOrNull { it.checked }
        // WeChat (1) when nothing is checked; the Huabei row sends its chosen period.
        val payType = payBean?.payment_type ?: 1
        // The period comes from the adapter's chosen staging entry. Other pay types, or no chosen
        // period, send 0.
        val hbFqNum = if ("花呗分期" == payBean?.payment_name) mPayTypeAdapter.chooseHuabeiStaging?.period ?: 0 else 0
        // Each item gets its group's activity type as an index: NO_ACTIVE 0, SUB_PRICE 1, SUB_NUM
        // 2. A null or unknown type gives −1, which is raised to 0.
        val topicInfo = Gson().toJson(mGroupList.flatMap { group ->
            val activeType = listOf("NO_ACTIVE", "SUB_PRICE", "SUB_NUM").indexOf(group.topicInfo?.type).coerceAtLeast(0)
            (group.goods ?: ArrayList()).map { TopoicInfoParamBean(activeType, group.topicId, it.id, it.amount) }
        })
        // The id, spec, price and amount lists are joined in the same item order. For example,
        // items 11 (amount 2) and 12 (amount 1) give "11,12" and "2,1". Coupon id 0 is sent when
        // no coupon is chosen, and the prices sent are the locally computed ones.
        mIPresenter.createOrder(
            address.id, total.totalPrice, mChooseCoupon?.id ?: 0, couponPrice(), payPrice(),
            items.joinToString(",") { it.id.toString() },
            items.joinToString(",") { it.specKey ?: "" },
            items.joinToString(",") { it.price.toString() },
            items.joinToString(",") { it.amount.toString() },
            mEtNote.text.toString(), mMclass, topicInfo, payType,
            mSkuId, mSellType, mSellLabel, mSellFrom, mSellParams, hbFqNum
        )
        // The click is tracked as soon as the request is sent, whatever its outcome.
        trackClickEvent(true, "bottom_bar", mGoodsId, "submit_order", "", "", "")
    }

    override fun showOrDisLoading(isShowLoading: Boolean) {
        setLoadingView(isShowLoading, mLoadingProgress)
    }

    /*支付成功: 去待发货订单*/
    override fun paySuccess() {
        MyOrderCenterActivity.startActivity(this, 2)
        finish()
    }

    /*支付失败或取消: 订单已创建，去待付款订单*/
    override fun payFail() {
        MyOrderCenterActivity.startActivity(this, 1)
        finish()
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            // A null payload is cast through and shows the no-address prompt.
            Constant.KEY_ACTION_CHOOSE_ADDRESS_SUCCESS -> showDefaaultAddress(model.eventBusObject as UserAddressBean?)
            // An address added or edited from the picker becomes the order's address.
            Constant.KEY_ACTION_ALTER_ADDRESS_SUCCESS -> {
                val bean = model.eventBusObject as UserAddressBean?
                if (bean != null && bean.id != 0) showDefaaultAddress(bean) else mIPresenter.getUserAddress()
            }
            // After a deletion the default address is reloaded, since the shown address may be the
            // one removed.
            Constant.KEY_ACTION_DELETE_ADDRESS_SUCECSS -> mIPresenter.getUserAddress()
            Constant.KEY_ACTION_CHOOSE_COUPONE_GO_USE -> {
                mChooseCoupon = model.eventBusObject as CouponBean?
                mIsNotUseCoupon = false
                refreshPrice()
            }
            Constant.KEY_ACTION_NO_CHOOSE_COUPONE_USE -> {
                mChooseCoupon = null
                mIsNotUseCoupon = true
                refreshPrice()
            }
            // The WX pay results reuse the same success and failure handlers as the presenter.
            Constant.KEY_ACTION_WX_PAY_REBACK_RESULT -> paySuccess()
            Constant.KEY_ACTION_WX_PAY_FAIL -> payFail()
        }
    }

    /**
     * Called by PayTypeAdapter for the instalment rows.
     */
    fun trackClickEvent(
        isClick: Boolean, cardType: String, materId: String, materType: String, link: String,
        mateName: String, mateAttr: String
    ) {
        // This fills in the fixed screen url, mGoodsId as the product and −1 for both positions,
        // passing the caller's card and material fields through.
        trackViewAndClickEvent(
            isClick, getScreenUrl(), "", mGoodsId, "product", "", cardType, -1,
            materId, materType, -1, link, mateName, mateAttr = mateAttr
        )
    }

    override fun getScreenUrl(): String = "confirm_order"

    override fun getAllClassName(): String = "OrderConfirmActivity"

    override fun getPresenter(): OrderConfirmPresenter = OrderConfirmPresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_order_confirm
}
