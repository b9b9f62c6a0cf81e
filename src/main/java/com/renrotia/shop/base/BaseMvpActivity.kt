package com.renrotia.shop.base

import com.renrotia.shop.interfaces.IPresenter

abstract class BaseMvpActivity<P : IPresenter> : BaseActivity() {

    @get:JvmName("mIPresenterLazy")
    protected val mIPresenter: P by lazy { getPresenter() }

    protected fun getMIPresenter(): P = mIPresenter

    override fun onDestroy() {
        super.onDestroy()
        mIPresenter.detachView()
    }

    protected abstract fun getPresenter(): P
}
