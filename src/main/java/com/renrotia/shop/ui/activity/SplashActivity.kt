/*
 * Launch screen with the status bar and title hidden. When the agreement flag equals 1, it opens
 * the main screen after a one-second delay and finishes itself. Otherwise it asks the presenter to
 * show the agreement dialog.
 */
package com.renrotia.shop.ui.activity

import android.view.View
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.SplashPresenter
import com.renrotia.shop.mvp.viewImp.SplashView
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseMvpActivity<SplashPresenter>(),  SplashView {

    override fun initView() {

        setStatusBarViewVisibility(View.GONE)
        setTitleVisibility(View.GONE)
    }

    override fun initData() {
        if (UserConstants.flagAgreement == 1) {
            iv_xz?.postDelayed({
                MainActivity.skip(this)
                // Finishing here takes the splash out of the back stack, so Back from the main
                // screen does not return to it.
                finish()
            }, 1000)
        } else {
            mIPresenter.showAgreementDialog()
        }
    }

    override fun getPresenter(): SplashPresenter {
        return SplashPresenter(this, this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_splash
    }
}
