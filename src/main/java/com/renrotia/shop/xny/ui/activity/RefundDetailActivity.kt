/*
 * Shows one after-sale refund: the status, the goods, the refund record, the return shipment and
 * the return address. onCreate stores the order id and sends the detail request, and
 * showRefundDetail fills each section when it is present. The server flags
 * enableSupplierExpressInfo, enableCustomer and enableCanal decide whether the return address, the
 * contact button and the cancel button are visible. Cancelling goes through a confirmation dialog
 * to the presenter, and cancelRefundSuccess posts a bus event and closes the screen.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.RefundDetailBean
import com.renrotia.shop.xny.presenter.RefundDetailPresenter
import com.renrotia.shop.xny.utils.TimeUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.utils.glide.GlideUtil
import com.renrotia.shop.xny.viewImp.RefundDetailView
import com.renrotia.shop.xny.widget.dialog.UndoConfirmDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_refund_detail.*

/*售后详情: 退款进度、商品、退款信息、退货地址，可撤销申请*/
class RefundDetailActivity : BaseActivity<RefundDetailPresenter>(), RefundDetailView {

    companion object {
        fun startActivity(activity: Activity, orderId: String) {
            val intent = Intent(activity, RefundDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            activity.startActivity(intent)
        }
    }

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    // The id is read once in onCreate. The detail request, the return-shipment link and the
    // cancellation all reuse it.
    private var mOrderId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.refund_detail))
        mOrderId = intent.getStringExtra("orderId") ?: ""
        // Type 1 asks LogisticsActivity for the return shipment instead of the order delivery.
        mTvReturnExpress.setOnClickListener { LogisticsActivity.startActivity(this, mOrderId, 1) }
        mTvCancelRefund.setOnClickListener {
            // A new dialog is built on each tap, and the cancel request is sent only after the
            // user confirms.
            val dialog = UndoConfirmDialog(this, getString(R.string.scr_confirm_cancel_refund))
            dialog.showDialog()
            dialog.setOnConfirmListener(object : UndoConfirmDialog.OnConfirmListener {
                override fun onConfirmListener() {
                    mIPresenter.cancelOrder(mOrderId)
                }
            })
        }
        mIPresenter.getRefundDetail(mOrderId)
    }

    override fun showRefundDetail(data: RefundDetailBean) {
        mTvRefundStatus.text = data.header?.title ?: ""
        mTvRefundContext.text = data.context ?: ""
        val goods = data.goodsInfo
        if (goods != null) {
            GlideUtil.showNetImage(this, goods.goodsImg ?: "", mIvGoodsImg, true)
            mTvGoodsName.text = goods.goodsName ?: ""
            mTvGoodsSpec.text = goods.specItem ?: ""
            // A missing price is formatted as an empty string inside the price template.
            mTvGoodsPrice.text = getString(R.string.price_num, goods.price ?: "")
            // The quantity is shown with an "x" prefix, e.g. "x2".
            mTvGoodsNum.text = "x${goods.amount}"
        }
        val info = data.orderInfo
        if (info != null) {
            mTvRefundSn.text = getString(R.string.scr_refund_sn, info.refundSn ?: "")
            mTvRefundStartTime.text = getString(R.string.refund_start_time, TimeUtils.date2String(info.beginRefundDate))
            // A success date of 0 means the refund is not finished yet.
            mTvRefundEndTime.visibility = if (info.successRefundDate > 0) View.VISIBLE else View.GONE
            // The end time is set even while hidden, so a later success date only needs the
            // visibility change.
            mTvRefundEndTime.text = getString(R.string.refund_end_time, TimeUtils.date2String(info.successRefundDate))
            mTvRefundReason.text = getString(R.string.scr_refund_reason, info.refunReason ?: "")
            mTvRefundInfo.text = getString(R.string.scr_refund_info, info.thInfo ?: "")
            // The return-shipment link appears only when a return tracking number exists.
            mTvReturnExpress.visibility = if (info.returnExpressSn.isNullOrEmpty()) View.GONE else View.VISIBLE
            mTvReturnExpress.text = getString(R.string.scr_refund_express, info.returnExpressTitle ?: "", info.returnExpressSn ?: "")
        }
        val address = data.userInfo
        // The address block needs both the flag and a non-null userInfo. The text is filled
        // whenever userInfo exists, even while the block stays hidden.
        mLlReturnAddress.visibility = if (data.enableSupplierExpressInfo && address != null) View.VISIBLE else View.GONE
        if (address != null) {
            mTvReturnAddress.text = getString(R.string.order_user_info, address.name, address.tel, address.address)
        }
        mTvContactCustom.visibility = if (data.enableCustomer) View.VISIBLE else View.GONE
        // Each answer sets the listener again, replacing the previous one.
        mTvContactCustom.setOnClickListener { CustomActivity.startActivity(this, null, false) }
        mTvCancelRefund.visibility = if (data.enableCanal) View.VISIBLE else View.GONE
    }

    override fun refreshOrDisLayout(status: Int) {
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    /*撤销成功: 通知订单列表和详情刷新*/
    override fun cancelRefundSuccess() {
        // The action is a literal string, not a Constant, so listeners must compare against this
        // exact text. The payload is null.
        BusUtil.post(EventBusModel("KEY_ACTION_CANCEL_REFUND_DETAIL", null))
        finish()
    }

    override fun getScreenUrl(): String = "refund_detail"

    override fun getAllClassName(): String = "RefundDetailActivity"

    override fun getPresenter(): RefundDetailPresenter = RefundDetailPresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_refund_detail
}
