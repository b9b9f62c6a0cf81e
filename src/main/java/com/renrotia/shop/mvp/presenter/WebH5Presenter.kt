/*
 * Presenter for the web page view, with no behavior beyond BasePresenter.
 */
package com.renrotia.shop.mvp.presenter

import com.renrotia.shop.base.BasePresenter
import com.renrotia.shop.mvp.viewImp.WebH5View

class WebH5Presenter(view: WebH5View) : BasePresenter<WebH5View>(view) {
}
