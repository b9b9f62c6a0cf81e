/*
 * Shows one tab of the order center: a paged list of orders and, once those run out or come back
 * empty, a footer grid of recommended goods that pages on its own. The presenter fetches data and
 * calls back into the view methods here, which change the backing lists in place and then notify
 * the matching adapter. The isLoadFinish flag decides whether pull-up loads order pages or
 * recommendation pages, and refreshOrderList clears it. Row buttons open dialogs whose confirm
 * listeners call the presenter, and successful payments, status changes and bus events lead back
 * to a refresh. initView must run before lazyInit, because it reads the tab index and wires the
 * views the callbacks use.
 */
package com.renrotia.shop.xny.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseFragment
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.OrderBean
import com.renrotia.shop.xny.bean.OrderChildBean
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.presenter.MyOrderListPresenter
import com.renrotia.shop.xny.ui.activity.LogisticsActivity
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.renrotia.shop.xny.ui.activity.OrderDetailActivity
import com.renrotia.shop.xny.ui.activity.RefundDetailActivity
import com.renrotia.shop.xny.ui.adapter.OrderCenterListAdapter
import com.renrotia.shop.xny.ui.adapter.RecommendedListAdapter
import com.renrotia.shop.xny.utils.DensityUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.MyOrderListView
import com.renrotia.shop.xny.widget.RefreshConstantSet
import com.renrotia.shop.xny.widget.dialog.UndoConfirmDialog
import com.renrotia.shop.xny.widget.dialog.OrderPayDialog
import com.renrotia.shop.xny.widget.dialog.SingleDeleteDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress

class MyOrderListFragment : BaseFragment<MyOrderListPresenter>(), MyOrderListView {

    /**
     * Tab index read from the "index" argument in initView; it is passed to the order adapter, to
     * every order-list request and to getCardType.
     */
    private var mOrderType = 0
    private var mOrderStatus: String? = null

    /**
     * Built on first access, which happens in initView after mOrderType is set, so the adapter
     * sees the real tab. It holds the same list instance that the callbacks change in place.
     */
    private val mOrderCenterListAdapter by lazy {
        OrderCenterListAdapter(mActivity!!, mOrderCenterList, mOrderType)
    }

    private val mOrderPayDialog by lazy {
        OrderPayDialog(mActivity!!)
    }

    private val mSingleDeleteDialog by lazy {
        SingleDeleteDialog(mActivity!!)
    }

    private val mLoadingProgress by lazy {
        LoadingProgress(mActivity)
    }

    /**
     * Header shown instead of rows while the order list is empty; it is added or removed after
     * each load and delete.
     */
    private val mListEmptyHeader by lazy {
        View.inflate(mActivity, R.layout.view_order_empty_header, null)
    }

    /**
     * Footer that holds the recommended-goods grid; getRecommendData attaches it and
     * showOrderdList removes it.
     */
    private val mListFooter by lazy {
        View.inflate(mActivity, R.layout.view_order_recommend_footer, null)
    }

    /**
     * A status of 0 means a first page and replaces the list; any other status appends a page.
     */
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
        if (status == 0) {
            mRecommendGoodsDataList.clear()
        }
        mRecommendGoodsDataList.addAll(data.data ?: arrayListOf())
        // The "may like" label is only ever made visible here, once at least one recommendation
        // exists.
        if (!mRecommendGoodsDataList.isEmpty()) {
            val mTvMayLike = mListFooter.findViewById<TextView>(R.id.mTvMayLike)
            mTvMayLike.visibility = View.VISIBLE
        }
        mRecommendedListAdapter.setOrderStatus(mOrderStatus)
        if (status == 0) {
            mRecommendedListAdapter.notifyDataSetChanged()
        } else {
            // Inserted range starts at the old size: with 10 items and a new page of 6, the size
            // is 16, so 6 items are inserted from position 10.
            mRecommendedListAdapter.notifyItemRangeInserted(mRecommendGoodsDataList.size - (data.data?.size ?: 0), data.data?.size ?: 0)
        }
    }

    private val mOrderCenterList by lazy {
        arrayListOf<OrderBean>()
    }
    private val mRecommendGoodsDataList by lazy {
        arrayListOf<RecommendedBean>()
    }

    override fun getPresenter(): MyOrderListPresenter {
        return MyOrderListPresenter(mActivity, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_refresh_common
    }

    override fun initView() {
        mOrderType = arguments?.getInt("index", 0) ?: 0
        // The cast throws unless the host activity is MyOrderCenterActivity; the card type it
        // returns is also handed to the recommendation adapter.
        mOrderStatus = (mActivity as MyOrderCenterActivity).getCardType(mOrderType)

        requireView().findViewById<RecyclerView>(R.id.mRvCommonList)?.apply {
            this.layoutManager = LinearLayoutManager(mActivity)
            this.setHasFixedSize(true)
            this.adapter = mOrderCenterListAdapter
        }
        RefreshConstantSet.setSpace(requireView().findViewById(R.id.mRvCommonList), 0, 10, 0, 0, false)

        val mTvEmptyPage = mListEmptyHeader.findViewById<TextView>(R.id.mTvEmptyPage)
        // Stretches the empty-page text to the full screen width.
        DensityUtil.setViewWidth(mTvEmptyPage, DensityUtil.screenW)

        initFooter()

        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).apply {
            this.setOnRefreshListener {
                // The 1500 ms limit closes the indicator even if no response arrives;
                // refreshOrDisLayout can close it earlier.
                it.finishRefresh(1500)
                refreshOrderList()
            }
            this.setOnLoadMoreListener {
                it.finishLoadMore(1500)
                // After the last order page, or an empty list, pull-up pages recommendations
                // instead of orders.
                if (isLoadFinish) {
                    mIPresenter.getRecommendGoods(1)
                } else {
                    mIPresenter.getMyOrderList(mOrderType, 1)
                }
            }
        }

        mOrderCenterListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Negative positions are ignored; other positions index mOrderCenterList directly
                // for the tracking call.
                if (position < 0) {
                    return
                }

                OrderDetailActivity.startActivity(mActivity!!, mOrderCenterListAdapter.getData(position)?.orderSn ?: "")

                if (mActivity is MyOrderCenterActivity) {
                    (mActivity as MyOrderCenterActivity).run {
                        val cardType = this.getCardType(mOrderType)
                        this.trackClickEvent(true, cardType, "order_list", mOrderCenterList[position].orderSn,
                                mOrderCenterList[position].orderSn, "order_no", Constant.APP_CLASS_NAME + "OrderDetailActivity",
                                position)
                    }
                }
            }
        })

        mOrderCenterListAdapter.setOnOrderStatusBtnListener(object : OrderCenterListAdapter.OnOrderStatusBtnListener {
            override fun onCheckLogisticsListener(orderId: Int, orderSn: String) {
                orderDeliveryPop(orderSn, orderId.toString())
            }

            override fun onGoCommentListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?) {
                if (goodsRes.isNullOrEmpty()) return
                val goodsIds = StringBuilder()
                goodsRes.forEach {
                    goodsIds.append(it.goodsId).append(",")
                }
            }

            override fun onConfirmGetGoodsListener(orderId: Int, orderSn: String) {
                /**确认收货*/
                confirmDelCancelOrder(2, getString(R.string.confirm_get_order), orderId, orderSn)
            }

            // The dialog is shown first and the listener attached after it; the row position goes
            // to the presenter so deleteOrderInfoSuccess can remove that row.
            override fun onDeleteOrderListener(orderId: Int, position: Int, orderSn: String) {
                mSingleDeleteDialog.showDialog()
                mSingleDeleteDialog.setOnConfirmListener(object : SingleDeleteDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.deleteOrder(orderId.toString(), orderSn, position)
                    }
                })
            }

            override fun onCancelOrderListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?) {
                val msgTip = getString(R.string.confirm_cancel_order)
                // The confirm dialog opens before the goods check, so it appears even when
                // goodsRes is null or empty.
                confirmDelCancelOrder(1, msgTip, orderId, orderSn)
                if (goodsRes.isNullOrEmpty()) return
                val goodsIds = StringBuilder()
                goodsRes.forEach {
                    goodsIds.append(it.goodsId).append(",")
                }
            }

            override fun goRefundDetail(orderId: Int) {
                RefundDetailActivity.startActivity(mActivity!!, orderId.toString())
            }

            override fun onGoPayListener(orderId: Int, orderSn: String, payPrice: String) {
                mOrderPayDialog.setOrderSn(orderSn)
                mOrderPayDialog.showDialog()
                mOrderPayDialog.setOnConfirmListener(object : OrderPayDialog.OnConfirmListener {
                    override fun onConfirmListener(payType: Int,hbFqNum: Int) {
                        // A payType of 1 goes to the WeChat request and 2 to the Alipay request,
                        // which alone receives hbFqNum; any other value does nothing.
                        when (payType) {
                            1 -> {
                                //微信支付
                                mIPresenter.getWxPaySn(orderSn)
                            }
                            2 -> {
                                //支付宝
                                mIPresenter.getAliPaySn(orderSn, hbFqNum)
                            }
                        }
                    }
                })
            }
        })
    }

    private fun refreshOrderList() {
        // Clears the flag so the next pull-up asks for order pages again; the 0 requests the first
        // page, which replaces the list.
        isLoadFinish = false
        mIPresenter.getMyOrderList(mOrderType, 0)
    }

    private fun initFooter() {
        val mRvReCommonList = mListFooter.findViewById<RecyclerView>(R.id.mRvReCommonList)
        DensityUtil.setViewWidth(mRvReCommonList, DensityUtil.screenW)
        mRvReCommonList?.run {
            // Two-column vertical staggered grid for the recommended goods.
            this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            this.adapter = mRecommendedListAdapter
        }
    }

    private val mRecommendedListAdapter by lazy {
        RecommendedListAdapter(mActivity!!, mRecommendGoodsDataList, 2)
    }

    /**
     * Set true when the order list is empty or its last page has passed; refreshOrderList sets it
     * back to false.
     */
    private var isLoadFinish = false

    override fun onEventMainThread(model: EventBusModel) {
        // The WeChat pay result runs paySuccess; every other matched action reloads the order
        // list, and unmatched actions are ignored.
        when (model.eventBusAction) {
            /**评价成功*/
            "KEY_ACTION_ORDER_COMMENT_SUCCESS" -> refreshOrderList()
            "KEY_ACTION_WX_PAY_REBACK_RESULT" -> paySuccess()
            "KEY_ACTION_CANCEL_REFUND_DETAIL" -> refreshOrderList()
            /**删除成功刷新列表或者其他操作刷新列表*/
            "KEY_ACTION_DELETE_ORDER_SUCCESS", "KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS" -> refreshOrderList()
        }
    }

    override fun showOrderdList(data: ListPageBean<OrderBean>, status: Int, currentPage: Int) {
        if (status == 0) {
            mOrderCenterList.clear()
        }
        mOrderCenterList.addAll(data.data ?: arrayListOf())
        // With no orders, the empty header is shown, recommendations are loaded and pull-up
        // switches to them.
        if (mOrderCenterList.isEmpty()) {
            mOrderCenterListAdapter.addHeader(mListEmptyHeader)
            getRecommendData()
            isLoadFinish = true
        } else {
            // Clears a header or footer left from an earlier empty or finished state;
            // loadNorMoreData puts the footer back when the pages run out.
            mOrderCenterListAdapter.removeHeader()
            mOrderCenterListAdapter.removeFooter()
            // For example, with lastPage 3 a currentPage of 4 counts as past the end, while 3 does
            // not.
            if (currentPage > data.lastPage) {
                loadNorMoreData()
            }
        }
        if (status == 0) {
            mOrderCenterListAdapter.notifyDataSetChanged()
        } else {
            // Same range rule as the recommendation list: the new page's rows are inserted after
            // the rows that were there before it.
            mOrderCenterListAdapter.notifyItemRangeInserted(mOrderCenterList.size - (data.data?.size ?: 0), data.data?.size ?: 0)
        }
    }

    private fun confirmDelCancelOrder(type: Int, msgTip: String, orderId: Int, orderSn: String, position: Int = 0) {
        // 1取消
        val dialog = UndoConfirmDialog(this.mActivity!!, msgTip)
        dialog.showDialog()
        dialog.setOnConfirmListener(object : UndoConfirmDialog.OnConfirmListener {
            override fun onConfirmListener() {
                // Type 1 sends "cancel"; every other type, including the 2 used for confirming
                // receipt, sends "sh".
                if (type != 1) {
                    // 确认收货
                    mIPresenter.cancelOrder("sh", orderId.toString())
                } else {
                    mIPresenter.cancelOrder("cancel", orderId.toString())
                }
            }
        })
    }


    private fun getRecommendData() {
        // The footer is attached before the request, so the grid is already in place when
        // showRecommendList fills it; 0 asks for the first page.
        mOrderCenterListAdapter.addFooter(mListFooter)
        mIPresenter.getRecommendGoods(0)
    }

    /**
     * One-button hint dialog built from the delivery result's title and message.
     */
    private fun showHintDialog(bean: OrderDeliveryPopBean) {

        NiceDialog.init().setLayoutId(R.layout.dialog_common)
                    .setConvertListener(object : ViewConvertListener() {
                        override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

                            holder
                                    .setText(R.id.mTvTitleC, bean.title)
                                    .setText(R.id.mTvContentC, bean.msg)


                            holder.getView<View>(R.id.tv_cancel).apply {
                                // The cancel view is hidden, so only mTvRight can close the dialog
                                // in practice.
                                visibility = View.GONE
                            }
                            holder
                                    .setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                                        dialog.dismiss()
                                    })
                                    .setOnClickListener(R.id.mTvRight, View.OnClickListener {
                                        dialog.dismiss()
                                    })
                        }
                    })
                    .setGravity(Gravity.CENTER)
                    .setOutCancel(false)
                    .show(childFragmentManager)
    }


    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun deleteOrderInfoSuccess(positon: Int) {
        //删除订单成功
        mOrderCenterList.removeAt(positon)
        if (mOrderCenterList.isEmpty()) {
            mOrderCenterListAdapter.addHeader(mListEmptyHeader)
        } else {
            mOrderCenterListAdapter.removeHeader()
        }
        mOrderCenterListAdapter.notifyItemRemoved(positon)
    }

    override fun paySuccess() {
        // autoRefresh fires the refresh listener set in initView, which reloads the orders, and
        // the bus post tells other screens to reload their subsidy data.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).autoRefresh()
        BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA", null))
    }

    private fun orderDeliveryPop(orderSn: String, orderId: String) {
        mIPresenter.orderDeliveryPop(orderSn, orderId)
    }

    override fun orderDeliveryPopSuccess(data: OrderDeliveryPopBean) {
        // When isNeedPop is 1 a hint dialog is shown instead of opening the logistics screen.
        if (data.isNeedPop == 1) {
            showHintDialog(data)
        } else {
            LogisticsActivity.startActivity(mActivity!!, data.orderId, 0)

        }

    }

    override fun alterOrderInfoSuccess(type: String) {
        // Any successful status change reloads through the same auto-refresh path as payment.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).autoRefresh()
    }


    override fun refreshOrDisLayout(status: Int) {
        // A status of 0 ends a pull-down refresh; any other value ends a pull-up load.
        if (status == 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMore()
        }
    }

    override fun loadRecommendNorMoreData() {
        // Marks the layout as having no more data, which stops pull-up for the recommendation
        // list.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMoreWithNoMoreData()
    }

    override fun loadNorMoreData() {
        // Switches pull-up to recommendations and shows the first recommendation page under the
        // orders.
        isLoadFinish = true
        getRecommendData()
    }

    override fun lazyInit() {
        // The first load of the tab goes through the same path as a pull-down refresh.
        refreshOrderList()
    }

    /**
     * 埋点
     * */
    override fun getScreenUrl(): String {
        return "order_list"
    }

    /**
     * Returns true so that automatic tracking is skipped; tracking for this screen goes through
     * the explicit click event in initView.
     */
    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }


    companion object {
        /**
         * Stores the tab index in the arguments, where initView reads it as mOrderType.
         */
        fun getInstance(index: Int) = MyOrderListFragment().apply {
            arguments = Bundle().apply {
                putInt("index", index)
            }
        }
    }

    override fun getAllClassName() = "MyOrderListFragment"
}
