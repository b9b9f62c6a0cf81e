/*
 * Gives an activity a presenter that getPresenter creates on first use and that is detached in
 * onDestroy.
 */
package com.renrotia.shop.base

import com.renrotia.shop.interfaces.IPresenter

abstract class BaseMvpActivity<P : IPresenter> : BaseActivity() {

    protected val mIPresenter: P by lazy { getPresenter() }

    override fun onDestroy() {
        super.onDestroy()
        mIPresenter.detachView()
    }

    protected abstract fun getPresenter(): P
}
