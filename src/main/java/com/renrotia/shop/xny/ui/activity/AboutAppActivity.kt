/*
 * Shows the about screen with the app version, two agreement pages opened in WebH5Activity and a
 * check-for-update action. A tap on check update asks AboutAppPresenter, which answers through
 * checkUpdateSuccess and toggles loading through showOrDisLoading. A dialog opens only when
 * needUpdate is set, and it sends the user to the market page for this package. The page view and
 * each update tap are both reported through trackClickEvent.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.presenter.AboutAppPresenter
import com.renrotia.shop.xny.utils.PackageUtil
import com.renrotia.shop.xny.utils.SystemUtil
import com.renrotia.shop.xny.viewImp.AboutAppView
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_about_app.*

class AboutAppActivity : BaseActivity<AboutAppPresenter>(), AboutAppView {

    // Created on first use, so no progress view is built unless loading is shown.
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AboutAppActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivityTitle(getString(R.string.about_app))

        // Every tap starts a new update check and logs a click with an empty link.
        mTvCheckAppUpdate.setOnClickListener {
            mIPresenter.checkUpdate()
            trackClickEvent(true, "")
        }

        mTvLevelProtocol.setOnClickListener { WebH5Activity.skip(this, "https://www.mall.example/userAgreement.html") }
        mTvPrivateProtocol.setOnClickListener { WebH5Activity.skip(this, "https://www.mall.example/escapeclause.html") }

        mTvVersion.text = getString(R.string.version, PackageUtil.getVersionName())
        // Logged with isClick false, which marks the screen view rather than a click.
        trackClickEvent(false, "")
    }

    override fun checkUpdateSuccess(data: CheckUpdateBean) {
        // When needUpdate is false, the check ends with no visible result.
        if (data.needUpdate)
            showUpdateDialog(data)
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // The data argument is not read; any call reveals the notification row and its divider line.
    override fun setNotificationEnale(data: String?) {
        mTvNotification.visibility = View.VISIBLE
        mViewLine3.visibility = View.VISIBLE
        mTvNotification.setOnClickListener { }
    }

    private fun showUpdateDialog(data: CheckUpdateBean) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_update)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.setText(R.id.mTvUpdateConent, data.updateConetent)
                    // For a forced update, hiding cancel together with setOutCancel(false) leaves
                    // the market button as the only way out of the dialog.
                    if (data.isForceUpdate)
                        holder.getView<TextView>(R.id.tv_cancel).visibility = View.GONE
                    holder.setOnClickListener(R.id.tv_cancel) {
                        dialog.dismiss()
                    }
                    holder.setOnClickListener(R.id.mTvUpdate) {
                        // A forced update keeps the dialog open after the market opens, so it is
                        // still shown when the user comes back.
                        if (!data.isForceUpdate)
                            dialog.dismiss()
                        SystemUtil.goToMarket(this@AboutAppActivity, PackageUtil.getPackageName())
                    }
                }
            })
            .setOutCancel(false)
            .show(supportFragmentManager)
    }
    override fun onLeftBack() {
        finish()
    }

    // Sends fixed about/update labels with -1 in both numeric slots; only isClick and link vary
    // between calls.
    fun trackClickEvent(isClick: Boolean, link: String) {
        trackViewAndClickEvent(isClick, "about", "", "", "", "", "update", -1, "", "update", -1, link, "")
    }


    override fun getAllClassName(): String = "AboutAppActivity"

    override fun getScreenUrl(): String = "about"

    // A new presenter is built that receives this activity for both constructor arguments.
    override fun getPresenter(): AboutAppPresenter = AboutAppPresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_about_app

}
