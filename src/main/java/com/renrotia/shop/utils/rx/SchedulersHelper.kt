/*
 * Reusable compose() transformers, one for Observable and one for Flowable, that subscribe on the
 * IO scheduler and deliver items and disposal on the Android main thread.
 */
package com.renrotia.shop.utils.rx

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换辅助类
 */
class SchedulersHelper {

    companion object{
        // IO切换到主线程
         fun <T> ioMainObservable(): ObservableTransformer<T, T> {
            // subscribeOn applies to the upstream wherever it is placed, while observeOn moves
            // only later emissions, so operators after compose run on the main thread.
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        // IO切换到主线程
        fun <T> ioMainFlowable(): FlowableTransformer<T, T> {
            return FlowableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }


}
