/*
 * On tap, shows the activity's single delete dialog. It attaches a confirm callback that calls the
 * presenter's deleteOrder with the order id as a string and the order number. It then logs the
 * click with the activity's tracker.
 */
package com.renrotia.shop.xny.ui.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.OrderDetailBean
import com.renrotia.shop.xny.widget.dialog.SingleDeleteDialog

internal class ShowOrderDetailClickListener(private val activity: OrderDetailActivity, private val data: OrderDetailBean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mSingleDeleteDialog.showDialog()
        activity.mSingleDeleteDialog.setOnConfirmListener(object :
            SingleDeleteDialog.OnConfirmListener {
            override fun onConfirmListener() {
                activity.mIPresenter.deleteOrder(data.orderId.toString(), data.orderSn)
            }
        })

        // A null status or order number falls back to an empty string before it reaches the
        // activity's click tracking.
        val status = activity.mOrderStatus ?: ""
        val orderSn = activity.mOrderSn ?: ""
        activity.trackClickEvent(
            true, status, "order_no", orderSn, "bottom_bar",
            orderSn, activity.getString(R.string.delete_order), "operation", "", -1
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
