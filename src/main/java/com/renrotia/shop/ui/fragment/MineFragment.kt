/*
 * Runs the user-center tab. Its rows open settings, collections, footprints, customer service and
 * the channel center, and its header shows the user's avatar, nickname and counts. User info is
 * requested through MinePresenter only when a CUT_TAB_EVENT carries MainActivity.MY_TAB_POSITION,
 * so the header reloads each time that event arrives rather than in initData. A successful
 * response fills the views and writes its isNew flag back into the stored user data.
 */
package com.renrotia.shop.ui.fragment

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpFragment
import com.renrotia.shop.bean.GetUserInfoBean
import com.renrotia.shop.mvp.presenter.MinePresenter
import com.renrotia.shop.mvp.viewImp.MineView
import com.renrotia.shop.ui.activity.ChannelCenterActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.MyCollectActivity
import com.renrotia.shop.ui.activity.SetActivity
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.xny.ui.activity.CustomActivity
import com.renrotia.shop.xny.ui.activity.MyTrackListActivity
import com.renrotia.shop.xny.utils.bus.EventBusModel

import kotlinx.android.synthetic.main.fragment_my.*

class MineFragment : BaseMvpFragment<MinePresenter>(), MineView, View.OnClickListener {

    override fun initView(view: View) {
        cl_set?.setOnClickListener(this)
        ll_collect?.setOnClickListener(this)
        ll_footprint?.setOnClickListener(this)
        cl_order?.setOnClickListener(this)
        cl_customer_service?.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_set -> {
                // Each navigation waits for a non-null context, so a tap while detached does
                // nothing.
                context?.let {
                    SetActivity.skip(it)
                }
            }

            R.id.ll_collect -> {
                context?.let {
                    MyCollectActivity.skip(it)
                }
            }

            R.id.ll_footprint -> {
                context?.let {
                    MyTrackListActivity.startActivity(it)
                }
            }

            R.id.cl_customer_service -> {
                // Unlike the other rows, this one has no null check and needs the host context to
                // be an AppCompatActivity.
                CustomActivity.startActivity(context as AppCompatActivity, null, false)
            }

            R.id.cl_order -> {
                context?.let {
                    ChannelCenterActivity.skip(it)
                }
            }
        }
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        when (model.eventBusAction) {
            "CUT_TAB_EVENT" -> {
                // This is an equality check, so the event object must equal the tab position value
                // itself.
                if (model.eventBusObject == MainActivity.MY_TAB_POSITION) {
                    getUserInfo()
                }
            }

            else -> {
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_my

    override fun getPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    private fun getUserInfo() {
        mIPresenter.getUserInfo()
    }

    override fun getUserInfoSuccess(data: GetUserInfoBean) {
        GlideUtil.showNetGifOrImage(context, data.avatar, iv_portrait, true)
        tv_nickname?.text = data.nickname
        tv_collect?.text = data.collectCnt
        tv_footprint?.text = data.footPrintCnt
        // Reads the stored user, changes only isNew and saves it back, so the other stored fields
        // keep their values.
        val userData = UserUtil.getUserData()
        userData.isNew = data.isNew
        UserUtil.saveUserData(userData)
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getScreenUrl(): String {
        return "user_center"
    }
}
