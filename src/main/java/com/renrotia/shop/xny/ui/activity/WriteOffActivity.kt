/*
 * Runs the account cancellation screen. At creation it asks the presenter for the cancellation
 * text, which fills the page and the dialog message through cancellationWritingSuccess. The
 * write-off button opens a confirm dialog, and its second button starts the presenter's
 * cancellation request. A successful request logs the user out through UserUtil.quitLogin. The
 * continue button and back both just close the screen.
 */
package com.renrotia.shop.xny.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.CancellationWritingBean
import com.renrotia.shop.xny.presenter.WriteOffPresenter
import com.renrotia.shop.xny.viewImp.WriteOffView
import kotlinx.android.synthetic.main.activity_write_off.*

class WriteOffActivity : BaseActivity<WriteOffPresenter>(), WriteOffView {

    // Only cancellationWritingSuccess sets this, so until that callback arrives a dialog opens
    // with an empty body.
    private var cancellationToast:String = ""

    override fun getPresenter(): WriteOffPresenter {
        return WriteOffPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "WriteOffActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_write_off
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        initActivityTitle()
        // The text request goes out at creation, before any click can need the dialog message.
        cancellationWriting()
        tv_write_off?.setOnClickListener {
            showWriteOffDialog()
        }
        tv_continue?.setOnClickListener {
            finish()
        }
    }

    override fun onLeftBack() {
        finish()
    }

    //显示注销账号弹窗
    private fun showWriteOffDialog(){
        // cancellationToast is read when the dialog view is converted, so the dialog shows
        // whatever value is stored at that moment.
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(object: ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.tv_content).text = cancellationToast
                    holder.getView<TextView>(R.id.tv_confirm).text = "继续使用"
                    // The button ids and actions are swapped against their labels: tv_confirm only
                    // dismisses and keeps the account, while tv_cancel carries on with
                    // cancellation.
                    holder.getView<TextView>(R.id.tv_cancel).text = "确认，并继续注销"
                    holder.setOnClickListener(R.id.tv_confirm){
                        dialog.dismiss()
                    }
                    holder.setOnClickListener(R.id.tv_cancel){
                        // The dialog is dismissed first, then the request is started, so the
                        // dialog is closed whether or not the request succeeds.
                        dialog.dismiss()
                        cancellation()
                    }
                }
            })
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

    internal fun cancellation() {
        mIPresenter.cancellation()
    }

    override fun cancellationSuccess() {
        // This runs only when the presenter reports success; a failed cancellation leaves the user
        // logged in on this screen.
        UserUtil.quitLogin(this)
    }

    private fun cancellationWriting(){
        mIPresenter.cancellationWriting()
    }

    override fun cancellationWritingSuccess(data: CancellationWritingBean) {
        tv_content?.text = data.cancellation_writing
        cancellationToast = data.cancellation_toast
    }

    companion object {
        fun startActivity(context: Context) {
            // A plain Intent with no extras or flags, so any Context that can start activities
            // works.
            return context.startActivity(Intent(context, WriteOffActivity::class.java))
        }
    }
}
