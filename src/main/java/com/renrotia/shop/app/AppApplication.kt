/*
 * Sets up process-wide state when the app starts. Construction installs global pull-to-refresh
 * header and footer factories, and onCreate stores the instance and subscribes to the event bus.
 * The third-party SDKs (WeChat, analytics, phone-number verification, customer service, crash
 * reporting) start through initSdk. That happens either right away when the agreement flag is 1 at
 * creation, or later when an "INIT_SDK" bus event arrives on the main thread. mInstance must be
 * assigned before initSdk runs, because initQiyu passes it to the image loader.
 */
package com.renrotia.shop.app

import android.app.Application
import android.util.Log
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.renrotia.shop.R
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.http.AppConfigServer
import com.renrotia.shop.utils.AppUtils
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.DensityUtil
import com.renrotia.shop.xny.utils.GlideUnicornImageLoader
import com.renrotia.shop.xny.utils.PackageUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlin.properties.Delegates
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppApplication : Application() {

    companion object {
        var mLastLoginType = 0
        var login_operation_status = ""
        var mSmsCodeTime = 0
        /**
         * Delegates.notNull throws on any read until onCreate assigns it, so reading it before the
         * Application is created fails.
         */
        var mInstance: AppApplication by Delegates.notNull()
        var isAgreementPit: Boolean = false
    }

    /**
     * Being lazy, the WeChat API object is only built on first use, which is the registerApp call
     * in initSdk, with the same config key.
     */
    val mIwxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, AppUtils.getConfigString("WX_APP_ID")) }

    /**
     * Runs during construction, before onCreate, so the refresh factories are set before any
     * activity inflates a SmartRefreshLayout.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.transparency, R.color.color_text)
            ClassicsHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f).setFinishDuration(0)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        // Registering here lets onEventMainThread receive the deferred "INIT_SDK" event.
        BusUtil.register(this)
        // Only flag value 1 starts the SDKs here; any other value leaves them idle until the bus
        // event arrives.
        if (UserConstants.flagAgreement == 1) {
            initSdk()
        }
    }

    /**
     * Runs in this order: WeChat registration, Sensors (which also stops RetrofitUrlManager),
     * Umeng, verification, customer service, then Bugly.
     */
    private fun initSdk() {
        mIwxApi.registerApp(AppUtils.getConfigString("WX_APP_ID"))
        initSensors()
        initUmeng()
        initJPush()
        initQiyu()
        initBugLy()
    }

    /**
     * 极光认证
     */
    private fun initJPush() {
        JVerificationInterface.setDebugMode(false)
        // Both the init and the pre-login results are only logged, so a failure does not stop the
        // other SDKs from starting.
        JVerificationInterface.init(this, 5000, object : RequestCallback<String> {
            override fun onResult(code: Int, msg: String?) {
                LogUtil.loge("极光认证初始化", "code = $code msg = $msg")
            }
        })
        //预取号
        JVerificationInterface.preLogin(this, 5000, object : PreLoginListener {
            override fun onResult(code: Int, message: String?) {
                LogUtil.loge("预取号", "[$code]message=$message");
            }
        })
    }

    private fun initQiyu() {
        // mInstance is this same object, already set in onCreate before initSdk can run.
        Unicorn.init(this, AppUtils.getConfigString("QI_YU_KEY"), options(), GlideUnicornImageLoader(mInstance))
    }

    /**
     * The returned options carry a centred title and a null status-bar notification config, and
     * customer-service notifications are toggled off first.
     */
    private fun options(): YSFOptions {
        Unicorn.toggleNotification(false)
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.uiCustomization = UICustomization()
        options.uiCustomization.titleCenter = true
        options.statusBarNotificationConfig = null
        return options
    }

    private fun initSensors() {
        val configOptions = SAConfigOptions(AppConfigServer.sensorsUrl)
        configOptions.setAutoTrackEventType(11)
                .enableLog(false)

        SensorsDataAPI.startWithConfigOptions(this, configOptions)
        //关闭 RetrofitUrlManager 的动态地址替换
        val instance = RetrofitUrlManager.getInstance()
        instance.setRun(false)
    }

    /**
     * 友盟统计
     */
    private fun initUmeng() {
        // The channel value passed here is the same one logged below at error level.
        UMConfigure.init(this, AppUtils.getConfigString("UMENG_KEY"), UMConfigure.sChannel, UMConfigure.DEVICE_TYPE_PHONE, null)
        //页面采集模式为自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        Log.e("渠道号", UMConfigure.sChannel)
    }

    private fun initBugLy() {
        val pid = android.os.Process.myPid()
        val processName = DensityUtil.getProcessName(pid)
        val strategy = CrashReport.UserStrategy(this)
        // Upload is limited to the main process: it is true when the name is unknown or equals the
        // package name, so a process named like "pkg:remote" gets false.
        strategy.isUploadProcess = processName == null || processName == PackageUtil.getPackageName()
        CrashReport.initCrashReport(this, AppUtils.getConfigString("BUGLY_APP_ID"), false, strategy)
    }

    /**
     * Runs on the main thread, and only the "INIT_SDK" action is acted on; any other action is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busModel: EventBusModel) {
        when (busModel.eventBusAction) {
            "INIT_SDK" -> {
                initSdk()
            }
        }
    }

}
