/*
 * Handles a tap on an order detail button. It opens the activity's shared delete dialog and
 * registers a confirm callback that asks the presenter to delete this order by id and order
 * number. It then records a click event.
 */
package com.renrotia.shop.xny.ui.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.widget.dialog.SingleDeleteDialog

internal class CheckRefundStatusClickListener(private val activity: OrderDetailActivity, private val data: OrderDetailBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mSingleDeleteDialog.showDialog()
        activity.mSingleDeleteDialog.setOnConfirmListener(object :
            SingleDeleteDialog.OnConfirmListener {
            override fun onConfirmListener() {
                activity.mIPresenter.deleteOrder(data.orderId.toString(), data.orderSn)
            }
        })
        // A missing status or order number is passed to tracking as an empty string instead of
        // null.
        val status = activity.mOrderStatus ?: ""
        val orderSn = activity.mOrderSn ?: ""
        activity.trackClickEvent(
            true, status, "order_no", orderSn, "bottom_bar",
            orderSn, activity.getString(R.string.delete_order), "operation", "", -1
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
