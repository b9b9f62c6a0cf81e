/*
 * Holds a view and an optional activity, and collects RxJava subscriptions so they can all be
 * disposed together when the view is detached.
 */
package com.renrotia.shop.base

import android.app.Activity

import com.renrotia.shop.interfaces.IPresenter
import com.renrotia.shop.interfaces.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<V : IView>(val mView: V, val mActivity: Activity? = null) : IPresenter {

    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * The container is created on the first add, and null disposables are skipped. After
     * unDispose, RxJava disposes any further additions at once.
     */
    open fun addSubscriber(disposable: Disposable?) {
        if (null == mCompositeDisposable) {
            mCompositeDisposable = CompositeDisposable()
        }
        disposable?.let { mCompositeDisposable?.add(it) }
    }

    /**
     * 在Activity销毁时启用
     */
    override fun detachView() {
        unDispose()
        // Dropping the disposed container means a later addSubscriber starts a fresh one.
        mCompositeDisposable = null
    }

    override fun unDispose() {
        mCompositeDisposable?.dispose()
    }
}
