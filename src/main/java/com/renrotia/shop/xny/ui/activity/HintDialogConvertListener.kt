/*
 * Fills a NiceDialog layout from an OrderDeliveryPopBean by setting the title and message text and
 * wiring the dismiss handlers. Each tap that dismisses the dialog is also reported to Sensors
 * auto-tracking.
 */
package com.renrotia.shop.xny.ui.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.OrderDeliveryPopBean

class HintDialogConvertListener(private val bean: OrderDeliveryPopBean) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {

        holder.setText(R.id.mTvTitle, bean.title)
        holder.setText(R.id.mTvMessage, bean.msg)
        val mTvCancel = holder.getView<View>(R.id.tv_cancel)
        // The cancel button is hidden here, which leaves the close icon as the on-screen way to
        // dismiss the dialog. The cancel handler below is still registered.
        mTvCancel.visibility = View.GONE

        holder.setOnClickListener(R.id.tv_cancel, object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // The dialog is dismissed first, and the tap is recorded afterwards.
        holder.setOnClickListener(R.id.mIvClose, object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

}
