/*
 * Screen that shows a web page. skip reads an is_full_screen query parameter from the URL and
 * passes it, together with the URL, as extras. initView hides the status bar and title when that
 * value is "1", and initData loads the URL. The inner chrome client copies each page title into
 * the title bar and keeps the loading view shown until progress reaches 100.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseWebActivity
import com.renrotia.shop.mvp.presenter.WebH5Presenter
import com.renrotia.shop.mvp.viewImp.WebH5View
import kotlinx.android.synthetic.main.activity_web_h5.*

class WebH5Activity : BaseWebActivity<WebH5Presenter>(), WebH5View, View.OnClickListener {

    override fun initView() {

        // A missing extra counts as "0", so the bars stay visible by default.
        val isFullScreen = intent.getStringExtra(IS_FULL_SCREEN) ?: "0"
        if (isFullScreen == "1") {
            setStatusBarViewVisibility(View.GONE)
            setTitleVisibility(View.GONE)
        }

        initWebView(web_view)
        web_view.webChromeClient = CustomChromeClient()
    }

    override fun initData() {
        val url = intent.getStringExtra(M_WEB_URL)

        // A null or empty URL leaves the page blank. A non-empty URL is loaded and also reported
        // to the analytics helper.
        if (!TextUtils.isEmpty(url)) {
            web_view?.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(web_view,url)
        }
    }

    override fun onClick(v: View?) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getPresenter(): WebH5Presenter {
        return WebH5Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_web_h5
    }

    private inner  class CustomChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            title?.let { setTitleText(it) }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Every progress value below 100 shows the loading view again, so it stays up through
            // each intermediate update.
            if (newProgress == 100) {
                dismissLoadingView()
            } else {
                showLoadingView()
            }
        }
    }

    companion object {

        const val M_WEB_URL = "M_WEB_URL"
        const val IS_FULL_SCREEN = "is_full_screen"

        fun skip(context: Context?, webUrl: String?) {
            // Example: a URL ending in ?is_full_screen=1 gives "1". A URL without the parameter,
            // or a null webUrl parsed as "", gives null, which falls back to "0".
            var isFullScreen = Uri.parse(webUrl ?: "").getQueryParameter(IS_FULL_SCREEN)
            isFullScreen = isFullScreen ?: "0"
            val intent = Intent(context, WebH5Activity::class.java).apply {
                putExtra(M_WEB_URL, webUrl ?: "")
                putExtra(IS_FULL_SCREEN, isFullScreen ?: "0")
            }
            context?.startActivity(intent)
        }
    }
}
