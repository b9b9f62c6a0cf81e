/*
 * Receives WeChat SDK callbacks by passing each launching or new intent to the application's
 * shared IWXAPI, with this activity as the handler. A successful auth response (type 1) gives a
 * code that goes to LoginPresenter in a "wechat" LoginRequest. The presenter answers through the
 * LoginView methods, which close the activity after success or error. Any failed or non-auth
 * response closes it at once.
 */
package com.renrotia.shop.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.presenter.LoginPresenter
import com.renrotia.shop.mvp.viewImp.LoginView
import com.renrotia.shop.request.LoginRequest
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.utils.UserUtil

class WXEntryActivity : Activity(), IWXAPIEventHandler, LoginView {

    private val mLoginPresenter: LoginPresenter by lazy {
        LoginPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppApplication.mInstance.mIwxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery before that delivery is
        // handled.
        setIntent(intent)
        AppApplication.mInstance.mIwxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        LogUtil.loge("微信登录", "baseResp= ${baseResp.errCode}  type= ${baseResp.type}")
        if (baseResp.errCode != 0) {
            finish()
        } else {
            // 1: 微信授权登录回调
            if (baseResp.type == 1) {
                // Type 1 is the auth response, so the cast to SendAuth.Resp holds. Its code, not a
                // token, becomes the login credential.
                val resp = baseResp as SendAuth.Resp
                val token = resp.code
                login(token)
            } else {
                finish()
            }
        }

    }

    private fun login(token: String) {
        val request = LoginRequest("wechat", token)
        mLoginPresenter.login(request)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun loginSuccess(data: UserDataBean) {
        // When the account still needs a phone number bound, the bind flow starts before this
        // activity closes.
        if (data.needBind) {
            UserUtil.phoneBind(this)
        }
        finish()
    }

    override fun sendSmsSuccess() {

    }

    override fun getLastLoginTypeSuccess(data: GetLastLoginTypeBean) {

    }

    override fun requestError(error: String) {
        ToastUtil.showToastShort(this, error)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoginPresenter.detachView()
    }

}
