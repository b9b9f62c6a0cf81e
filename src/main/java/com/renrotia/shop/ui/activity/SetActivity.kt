/*
 * Settings screen that shows the cached-data size and the user id, and routes taps on four rows to
 * logout, the account list, the about page or cache clearing. Logout takes two steps: a tap only
 * asks the presenter to log out, and the local login is cleared through UserUtil only when the
 * presenter calls back logoutSuccess.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.mvp.presenter.SetPresenter
import com.renrotia.shop.mvp.viewImp.SetView
import com.renrotia.shop.utils.CacheCheckUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.ui.activity.AboutAppActivity
import com.renrotia.shop.xny.ui.activity.AccountListActivity
import kotlinx.android.synthetic.main.activity_set.*

class SetActivity : BaseMvpActivity<SetPresenter>(), SetView, View.OnClickListener {

    override fun getScreenUrl(): String {
        return "set_up"
    }

    override fun initView() {
        setTitleText(getString(R.string.setting))
        // The size is read once, when the view is set up, and changes afterwards only through
        // clearCache.
        tv_cache?.text = CacheCheckUtil.getCacheSize(this)

        tv_log_out?.setOnClickListener(this)
        cl_account_list?.setOnClickListener(this)
        cl_about_us?.setOnClickListener(this)
        cl_clear_cache?.setOnClickListener(this)
    }

    override fun initData() {
        tv_my_id?.text = UserUtil.getUserId()
    }

    override fun getPresenter(): SetPresenter {
        return SetPresenter(this)
    }

    private fun logout() {
        mIPresenter.logout()
    }

    override fun logoutSuccess() {
        UserUtil.quitLogin(this)
    }

    // Every click is passed to the analytics helper after its action runs, including clicks on ids
    // that match no branch.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_log_out -> {
                logout()
            }
            R.id.cl_account_list -> {
                AccountListActivity.startActivity(this)
            }
            R.id.cl_about_us -> {
                AboutAppActivity.startActivity(this)
            }
            R.id.cl_clear_cache -> {
                clearCache()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        CacheCheckUtil.clearCache(this)
        // The label is set to a fixed zero text instead of measuring the cache again after it is
        // cleared.
        tv_cache?.text = "0.0kb"
    }



    override fun attachLayoutRes(): Int {
        return R.layout.activity_set
    }

    companion object {
        /**
         * Opens this screen from any context without extras.
         */
        fun skip(context: Context) {
            val intent = Intent(context, SetActivity::class.java)
            context.startActivity(intent)
        }
    }

}
