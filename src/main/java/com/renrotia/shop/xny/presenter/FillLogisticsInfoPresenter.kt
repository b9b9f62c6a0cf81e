/*
 * Submits logistics form data and obtains camera permission, reporting both to
 * FillLogisticsInfoView. An upload shows loading, sends the data through MineReq and hides loading
 * on either outcome. The permission flow skips the request when the permission is already held.
 * Otherwise it asks through RxPermissions and, on a permanent denial, offers a dialog that leads
 * to system settings.
 */
package com.renrotia.shop.xny.presenter

import android.Manifest
import android.app.Activity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.renrotia.shop.R
import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.utils.rx.RxSubscriber
import com.renrotia.shop.xny.bean.FillLogisticsParamBean
import com.renrotia.shop.xny.req.MineReq
import com.renrotia.shop.xny.utils.PermissionUtil
import com.renrotia.shop.xny.utils.SystemUtil
import com.renrotia.shop.xny.viewImp.FillLogisticsInfoView
import com.renrotia.shop.xny.widget.dialog.UndoConfirmDialog

class FillLogisticsInfoPresenter(activity: Activity?, view: FillLogisticsInfoView) : BasePresenter<FillLogisticsInfoView>(view, activity) {

    fun uploadLogistics(data: FillLogisticsParamBean) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>?>() {
            // The returned list is ignored, so any success counts as submitted.
            override fun _onSucess(data: List<Any>?) {
                mView.submitSuccess()
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().uploadLogistics(data, subscriber)
        addSubscriber(subscriber)
    }

    fun requestCameraPermission() {
        // Requires a non-null activity, because the !! throws otherwise.
        if (PermissionUtil.checkPermission(mActivity!!, Manifest.permission.CAMERA)) {
            mView.applayCameraSuccess()
        } else {
            // requestEachCombined emits one combined Permission result for all the requested
            // names. Since only CAMERA is requested here, that result is the camera permission's
            // outcome.
            addSubscriber(RxPermissions(mActivity).requestEachCombined(Manifest.permission.CAMERA).subscribe {
                if (it.granted) { //去拍照
                    mView.applayCameraSuccess()
                } else { //权限被拒绝
                    // If the rationale flag is still true, the denial is a plain one and nothing
                    // is shown.
                    if (!it.shouldShowRequestPermissionRationale) { // 当权限请求中点击了“don't ask again”，且被拒绝时,提示用户
                        UndoConfirmDialog(mActivity, mActivity.getString(R.string.open_camera)
                            , mActivity.getString(R.string.go_sys_setting)
                            , object : UndoConfirmDialog.OnConfirmListener {
                                override fun onConfirmListener() {
                                    SystemUtil.go2Setting(mActivity)
                                }
                            }).showDialog()
                    }
                }
            })
        }
    }
}
