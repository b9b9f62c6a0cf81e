/*
 * Waits one second on a timer, then calls the view's jump2Custom on the Android main thread.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.xny.viewImp.CusomView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class CustomPresenter(activity: Activity?, view: CusomView) : BasePresenter<CusomView>(view, activity) {
    /**
     * splash等待一秒
     */
    fun finishSplash() {
        // Flowable.timer emits on the computation scheduler, so observeOn is needed before the
        // view is touched.
        addSubscriber(Flowable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mView.jump2Custom() })
    }

}
