/*
 * Runs the main screen's start-up requests and its update prompt. Each fetch method builds an
 * RxSubscriber, starts the request through the MainModel singleton, then registers the subscriber
 * with BasePresenter through addSubscriber. On success a non-null response goes to the matching
 * MainView method. None of these subscribers override the error callback, so failures get
 * RxSubscriber's default handling. showUpdateDialog works separately: it turns a CheckUpdateBean
 * into an update dialog on the activity.
 */
package com.renrotia.shop.mvp.presenter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.model.MainModel
import com.renrotia.shop.mvp.viewImp.MainView
import com.renrotia.shop.request.RefreshTokenRequest
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.utils.PackageUtil
import com.renrotia.shop.xny.utils.SystemUtil

class MainPresenter(view: MainView, activity: AppCompatActivity) : BasePresenter<MainView>(view, activity) {


    /**
     *获取token
     */
    fun refreshToken(request: RefreshTokenRequest) {
        val subscriber = object : RxSubscriber<UserDataBean>() {
            // A successful call with a null body never reaches the view. Unlike the bind flows in
            // PhoneBindPresenter, the refreshed UserDataBean is not passed to UserUtil here; it
            // only goes to refreshTokenSuccess.
            override fun _onSucess(data: UserDataBean?) {
                data?.run {
                    mView.refreshTokenSuccess(this)
                }
            }
        }
        MainModel.getInstance().refreshToken(request, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 获取系统配置
     */
    fun getBaseConfig() {
        val subscriber = object : RxSubscriber<GetBaseConfigBean>() {
            override fun _onSucess(data: GetBaseConfigBean?) {
                data?.run {
                    mView.getBaseConfigSuccess(this)
                }
            }
        }
        MainModel.getInstance().getBaseConfig(subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 热搜词
     */
    fun getHotWord() {
        val subscriber = object : RxSubscriber<GetHotWordBean>() {
            override fun _onSucess(data: GetHotWordBean?) {
                data?.run {
                    mView.getHotWordSuccess(this)
                }
            }
        }
        MainModel.getInstance().getHotWord(subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 版本检查
     */
    fun checkUpdate() {
        val subscriber = object : RxSubscriber<CheckUpdateBean>() {
            override fun _onSucess(data: CheckUpdateBean?) {
                data?.run {
                    mView.checkUpdateSuccess(this)
                }
            }
        }
        MainModel.getInstance().checkUpdate(subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 显示更新弹窗
     */
    fun showUpdateDialog(data: CheckUpdateBean) {
        // Without an activity there is no fragment manager to show the dialog on, and nothing to
        // open the market from, so the method returns quietly.
        if (mActivity == null) {
            return
        }
        val dialog = NiceDialog.init()
                .setLayoutId(R.layout.dialog_update)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        holder.setText(R.id.txtUpdateContent, data.updateConetent)

                        // A forced update hides the cancel button, so confirm is the only way
                        // forward. setOutCancel(false) below also stops taps outside the dialog
                        // from closing it, whether or not the update is forced.
                        if (data.isForceUpdate)
                            holder.getView<TextView>(R.id.tv_cancel).visibility = View.GONE

                        holder.setOnClickListener(R.id.tv_cancel, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                dialog.dismiss()
                                // Each click handler acts first, then reports the click to the
                                // Sensors Data analytics SDK.
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                        })
                        holder.setOnClickListener(R.id.txtUpdateConfirm, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // For a forced update the dialog stays open after the market is
                                // launched, so the user still faces the prompt on returning.
                                if (!data.isForceUpdate)
                                    dialog.dismiss()

                                // Opens the market page for this app's own package name.
                                SystemUtil.goToMarket(mActivity, PackageUtil.getPackageName())
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                        })
                    }
                })
                .setOutCancel(false)
        // The cast assumes mActivity is an AppCompatActivity, the type this presenter's
        // constructor takes, so that its support fragment manager can host the dialog.
        dialog.show((mActivity as AppCompatActivity).supportFragmentManager)
    }
}
