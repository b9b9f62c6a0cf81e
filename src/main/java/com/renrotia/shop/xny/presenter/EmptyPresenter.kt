/*
 * Adds nothing to BasePresenter; it only binds an EmptyView and an activity to it.
 */
package com.renrotia.shop.xny.presenter

import android.app.Activity

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.xny.viewImp.EmptyView

class EmptyPresenter(activity: Activity?, view: EmptyView) : BasePresenter<EmptyView>(view, activity){

}
