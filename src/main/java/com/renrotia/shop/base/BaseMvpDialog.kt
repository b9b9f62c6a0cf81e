/*
 * Gives a dialog a presenter that getPresenter creates on first use and that is detached when the
 * dialog's view is destroyed.
 */
package com.renrotia.shop.base

import com.renrotia.shop.interfaces.IPresenter

/**
 * Mvp的dialog模式
 */
abstract class BaseMvpDialog<P : IPresenter> : BaseDialog() {
    /**
     * 将原本的初始化presenter的方法变成一个
     * 抽象方法 交给子类实现 其实是将这个对象交给
     * 子类去定义
     */
    protected abstract fun getPresenter(): P

    /**
     * 获取这个Presenter只有再需要使用的时候才会初始化
     */
    protected val mIPresenter: P by lazy { getPresenter() }

    /**
     * Reading mIPresenter here creates the presenter if it was never used.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * 关闭Presenter
         */
        mIPresenter.detachView()
    }
}
