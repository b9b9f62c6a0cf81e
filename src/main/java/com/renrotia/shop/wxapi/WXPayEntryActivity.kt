/*
 * Receives WeChat pay callbacks by handing each intent to the shared IWXAPI, and relays the
 * results over BusUtil instead of acting on them here. Only type 5 (payment) responses post an
 * event: a fail key for any non-zero errCode, or otherwise a result key that carries errCode 0.
 * The activity finishes after every response.
 */
package com.renrotia.shop.wxapi

import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.presenter.EmptyPresenter
import com.renrotia.shop.xny.utils.EvtLog
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.EmptyView

class WXPayEntryActivity : BaseActivity<EmptyPresenter>(), IWXAPIEventHandler , EmptyView {

    /**
     * EmptyPresenter gets this activity as both its first and its second argument.
     */
    override fun getPresenter(): EmptyPresenter = EmptyPresenter(this,this)
    override fun getResourceId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppApplication.mInstance.mIwxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        AppApplication.mInstance.mIwxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        EvtLog.d("devtag","baseResp="+baseResp)
        // 5: 微信支付回调
        if (baseResp.type == 5){
            if (baseResp.errCode != 0){
                BusUtil.post(EventBusModel("KEY_ACTION_WX_PAY_FAIL", null))
            }else{
                BusUtil.post(EventBusModel("KEY_ACTION_WX_PAY_REBACK_RESULT",baseResp.errCode))
            }
        }
        // Finishing for every response type, payment or not, means no response leaves this
        // activity open.
        finish()
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun getAllClassName(): String {
        return "WXPayEntryActivity"
    }
}
