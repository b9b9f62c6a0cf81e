/*
 * Base activity for screens that show a WebView. A subclass passes its WebView to initWebView,
 * which turns on JavaScript and storage, exposes the webApp bridge and installs
 * InsideWebViewClient to route links. That client keeps same-host links in the view, opens other
 * hosts in the browser and hands non-http URLs to UrlUtil. onDestroy clears the cache and destroys
 * the view.
 */
package com.renrotia.shop.base

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.interfaces.IPresenter
import com.renrotia.shop.js.AndroidJavaScript
import com.renrotia.shop.utils.UrlUtil

abstract class BaseWebActivity<T : IPresenter> : BaseMvpActivity<T>() {

    private var mWebView: WebView? = null

    /**
     * Subclasses must call this with their WebView. Until they do, mWebView stays null and
     * onDestroy has nothing to clean up.
     */
    protected fun initWebView(webView: WebView) {
        mWebView = webView
        initWebViewConfig()
    }

    private fun initWebViewConfig() {
        if (null == mWebView) {
            return
        }
        val webSettings = mWebView?.settings
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.textZoom = 100
        webSettings?.javaScriptEnabled = true
        webSettings?.setSupportZoom(false)
        webSettings?.builtInZoomControls = false
        webSettings?.displayZoomControls = false
        webSettings?.domStorageEnabled = true
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap for the app cache.
        webSettings?.setAppCacheMaxSize((1024 * 1024 * 8).toLong())
        @SuppressLint("SdCardPath")
        val appCachePath = applicationContext.cacheDir.absolutePath
        webSettings?.setAppCachePath(appCachePath)
        webSettings?.allowFileAccess = true
        webSettings?.setAppCacheEnabled(true)
        // Pages loaded in this view can call AndroidJavaScript's methods through a global object
        // named webApp.
        mWebView?.addJavascriptInterface(AndroidJavaScript(this), "webApp")
        mWebView?.webViewClient = InsideWebViewClient()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val wv: WebView = findViewById(R.id.web_view)
            val webSettings = wv.settings
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }

    private inner class InsideWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (UrlUtil.isHttp(url)) {
                // Only links on the shown page's host stay in this view, which exposes the webApp
                // bridge; links to other hosts open in the browser.
                val uri = Uri.parse(url)
                if (uri.host == Uri.parse(view.url ?: "").host) {
                    view.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl2(view, url)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            } else {
                // Non-http URLs are never loaded by the WebView; UrlUtil decides what they do.
                UrlUtil.processUrl(this@BaseWebActivity, url)
            }
            // Returning true stops the WebView from loading the URL itself in every case, so
            // same-host links load only through the explicit loadUrl above.
            return true
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Any SSL error cancels the load instead of continuing.
            handler.cancel()
        }
    }

    override fun onDestroy() {
        mWebView?.clearCache(true)
        mWebView?.destroy()
        super.onDestroy()
    }
}
