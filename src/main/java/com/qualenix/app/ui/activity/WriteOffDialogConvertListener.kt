/*
 * Fills the write-off dialog. The body comes from the activity's cancellationToast, and the labels
 * make confirm mean keep using the app while cancel confirms and continues the write-off.
 */
package com.qualenix.app.ui.activity

import android.view.View
import android.widget.TextView

import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.qualenix.app.R

class WriteOffDialogConvertListener(private val activity: WriteOffActivity) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        (holder.getView<View>(R.id.tv_content) as TextView).text = activity.cancellationToast
        (holder.getView<View>(R.id.tv_confirm) as TextView).text = "继续使用"
        (holder.getView<View>(R.id.tv_cancel) as TextView).text = "确认，并继续注销"
        // Only the cancel listener is given the activity; the confirm listener gets just the
        // dialog.
        holder.setOnClickListener(R.id.tv_confirm, WriteOffConfirmClickListener(dialog))
        holder.setOnClickListener(R.id.tv_cancel, WriteOffCancelClickListener(activity, dialog))
    }

}
