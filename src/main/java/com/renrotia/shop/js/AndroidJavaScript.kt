/*
 * A bridge object whose @JavascriptInterface methods let script in a WebView read login state,
 * user data, bar heights and the app version name, and close the activity passed to the
 * constructor.
 */
package com.renrotia.shop.js

import android.app.Activity
import android.webkit.JavascriptInterface

import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.utils.AppUtils
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.utils.Utils

class AndroidJavaScript(val mActivity: Activity) {

    @JavascriptInterface
    fun getUserMsg(): String {
        return Utils.getUserDataH5()
    }

    @JavascriptInterface
    fun isLogin(): Boolean {
        // Reports true when UserUtil.needLogin returns false for this activity, whereas
        // isLoginStatus asks UserUtil.isLogin directly.
        return !UserUtil.needLogin(mActivity)
    }

    @JavascriptInterface
    fun isLoginStatus(): Boolean {
        return UserUtil.isLogin()
    }

    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        return CommonUtil.getStatusBarHeight(mActivity)
    }

    @JavascriptInterface
    fun getTitleBarHeight(): Int {
        // Returns a fixed 44dp height converted through dip2px, not a measured title bar.
        return CommonUtil.dip2px(44f)
    }

    @JavascriptInterface
    fun getVerName(): String {
        return AppUtils.getVerName(AppApplication.mInstance)
    }

    @JavascriptInterface
    fun finishActivity() {
        mActivity.finish()
    }
}
