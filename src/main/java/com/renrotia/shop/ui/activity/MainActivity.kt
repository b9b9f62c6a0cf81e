/*
 * Hosts the app's three bottom tabs and runs startup work for analytics, tracking, login state and
 * search hints. initView sets up third-party SDKs, builds the tab fragments and entities, and
 * selects the starting tab; initData fires three presenter requests whose results come back
 * through the *Success overrides below. Event-bus messages route to login, logout, token refresh
 * and phone binding. A main-thread handler rotates search hint words every 3 seconds once hot
 * words arrive. finish only closes the activity when it is called twice within 2 seconds.
 */
package com.renrotia.shop.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import com.umeng.commonsdk.UMConfigure
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.CheckUpdateBean
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.GetLastLoginTypeBean
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.mvp.presenter.LoginPresenter
import com.renrotia.shop.mvp.presenter.MainPresenter
import com.renrotia.shop.mvp.presenter.PhoneBindPresenter
import com.renrotia.shop.mvp.viewImp.LoginView
import com.renrotia.shop.mvp.viewImp.MainView
import com.renrotia.shop.mvp.viewImp.PhoneBindView
import com.renrotia.shop.request.LoginRequest
import com.renrotia.shop.request.OneClickBindPhoneRequest
import com.renrotia.shop.request.RefreshTokenRequest
import com.renrotia.shop.ui.fragment.HomeFragment
import com.renrotia.shop.ui.fragment.MineFragment
import com.renrotia.shop.utils.AppUtils
import com.renrotia.shop.utils.DeviceUtils
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.view.MainTabLayout
import com.renrotia.shop.widget.MyCustomTabEntity
import com.renrotia.shop.xny.ui.fragment.BrandFragment
import com.renrotia.shop.xny.utils.MiitHelper
import com.renrotia.shop.xny.utils.PermissionUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * description: 首页
 */
class MainActivity : BaseMvpActivity<MainPresenter>(),
    MainView,
    LoginView,
    PhoneBindView {
    /**
     * These tab indices must match the order in which initFragmentAndIndicator adds fragments and
     * the order of the title and icon arrays.
     */
    companion object {
        const val M_CUT_TAB_POSITION = "mCutTabPosition"
        const val HOME_TAB_POSITION = 0
        const val CLASSIFY_TAB_POSITION = 1
        const val MY_TAB_POSITION = 2

        /**
         * initView reads the position extra on a fresh start, and onNewIntent reads it when the
         * activity receives a new intent.
         */
        fun skip(context: Context, position: Int = HOME_TAB_POSITION) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(M_CUT_TAB_POSITION, position)
            context.startActivity(intent)
        }
    }

    // 默认的Image
    private val mMainIconNorIds by lazy {
        arrayOf(
            R.mipmap.main_home_nor,
            R.mipmap.main_fenlei_nor,
            R.mipmap.main_my_nor
        )
    }

    //  点击时的Image
    private val mMainIconPitIds by lazy {
        arrayOf(
            R.mipmap.main_home_pit,
            R.mipmap.main_fenlei_pit,
            R.mipmap.main_my_pit
        )
    }

    /**
     * Titles, selected icons and normal icons are paired by index into one tab entity each, so all
     * three arrays must keep the same length and order.
     */
    private val mMainTitles by lazy {
        arrayOf(
            "首页",
            "分类",
            "我的"
        )
    }


    /**
     * These lists are filled only by initFragmentAndIndicator, so calling it a second time would
     * duplicate every tab.
     */
    private val mTabEntities by lazy { ArrayList<CustomTabEntity>() }
    private val mFragmentList by lazy { ArrayList<androidx.fragment.app.Fragment>() }


    /**
     * getHotWordSuccess sets this, and the handler reads it on every tick.
     */
    private var mGetHotWordBean: GetHotWordBean? = null
    /**
     * Holds the index of the next hint word to post. With 3 words, the posts go 0, 1, 2, then wrap
     * back to 0.
     */
    private var mIndex = 0

    /**
     * Holds the time of the last exit hint. It starts at 0, so the first finish call always shows
     * the hint.
     */
    private var outTime = 0L

    /**
     * Message 0 posts the current keyword and schedules itself again. The loop stops when the bean
     * or its word list is null or empty. onDestroy removes any pending message.
     */
    private val mHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> {
                        mGetHotWordBean?.let {
                            it.searchInputWords?.let { list ->
                                if (list.size > 0) {
                                    // This also covers a shorter list replacing a longer one. If a
                                    // 2-word list arrives while mIndex is 5, posting restarts at
                                    // word 0.
                                    if (mIndex >= list.size) {
                                        mIndex = 0
                                    }
                                    BusUtil.post(
                                        EventBusModel(
                                            "REFRESH_SEARCH_HINT_EVENT",
                                            list[mIndex].keyWord
                                        )
                                    )
                                    // The index advances before the next 3000 ms tick is queued,
                                    // so each tick posts a different word.
                                    mIndex++
                                    this@MainActivity.mHandler.sendEmptyMessageDelayed(0, 3000)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Super properties are collected here. Each put overwrites the same key, so repeated calls do
     * not grow the object.
     */
    private val mProperties = JSONObject()

    override fun initView() {
        setTitleVisibility(View.GONE)
        initThirdParty()

        initFragmentAndIndicator()
        // A fresh launch opens the tab that skip asked for, as onNewIntent does for a running one.
        findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = intent.getIntExtra(M_CUT_TAB_POSITION, HOME_TAB_POSITION)
    }

    override fun initData() {
        getLastLoginType()
        getBaseConfig()
        getHotWord()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val position = it.getIntExtra(M_CUT_TAB_POSITION, HOME_TAB_POSITION)
            findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = position
        }
    }

    private fun initThirdParty() {
        // Both the granted and the denied callbacks call initReYun, so tracking init and the
        // update check run whichever way the user answers.
        checkPermission(arrayOf(Manifest.permission.READ_PHONE_STATE), { initReYun() },{ initReYun() })
        initSenorParam()
    }

    private fun initFragmentAndIndicator() {
        mFragmentList.add(HomeFragment())
        mFragmentList.add(BrandFragment())
        mFragmentList.add(MineFragment())

        // The loop is driven by the titles array, so each icon array must be at least as long as
        // the titles array.
        for (index in mMainTitles.indices) {
            val tabEntity = MyCustomTabEntity(
                mMainTitles[index],
                mMainIconPitIds[index],
                mMainIconNorIds[index]
            )
            mTabEntities.add(tabEntity)
        }

        // 设置mainTab的标题、图片和对应的Fragment
        findViewById<MainTabLayout>(R.id.mtl_tab_layout).setTabData(
            mTabEntities,
            this,
            findViewById<FrameLayout>(R.id.fl_home_pager).id,
            mFragmentList
        )

        // mainTab切换的过滤器，拦截tab的切换，我这里是个人页需要登录，否则无法进入；其余不处理, 返回为true表示tab会发生切换，否则不会切换
        findViewById<MainTabLayout>(R.id.mtl_tab_layout).setFilter(object :
            MainTabLayout.SkipFilter {
            // For the mine tab while logged out, this opens login and returns false, so the
            // selected tab does not change. Otherwise it recolours the status bar, broadcasts the
            // new index as CUT_TAB_EVENT, and allows the switch.
            override fun skip(currentTab: Int): Boolean {
                if (!UserUtil.isLogin() && currentTab == MY_TAB_POSITION) {
                    UserUtil.goLogin(this@MainActivity)
                    return false
                }
                if (currentTab == MY_TAB_POSITION) {
                    setStatusBarColor(R.color.color_FFDD00)
                } else {
                    setStatusBarColor(R.color.color_white)
                }
                BusUtil.post(EventBusModel("CUT_TAB_EVENT", currentTab))
                return true
            }
        })
    }

    private fun initReYun() {
        Tracking.setDebugMode(false)

        // The !! throws if the application instance is still null at this point.
        Tracking.initWithKeyAndChannelId(
            AppApplication.mInstance!!,
            AppUtils.getConfigString("RE_YUN_KEY"),
            UMConfigure.sChannel
        )

        // The ids callback is empty, so the retrieved ids are not used here.
        val miitHelper = MiitHelper(object : MiitHelper.AppIdsUpdater {
            override fun OnIdsAvalid(ids: String) {
            }
        })
        miitHelper.getDeviceIds(this)

        // The update check runs only after ReYun init, which means it waits for the permission
        // answer.
        checkUpdate()
    }

    /**
     * A logged-in user's id is bound before the super properties are registered. The dynamic
     * property below is evaluated per event, so each event carries its own time.
     */
    private fun initSenorParam() {
        if (UserUtil.isLogin()) {
            SensorsDataAPI.sharedInstance().login(UserUtil.getUserId())
        }

        SensorsDataAPI.sharedInstance()
            .registerDynamicSuperProperties(object : SensorsDataDynamicSuperProperties {
                override fun getDynamicSuperProperties(): JSONObject {
                    val date = Date(System.currentTimeMillis())
                    // The backslash keeps Kotlin from treating $time as a template, so the key
                    // name is literally $time.
                    return JSONObject().put("\$time", date)
                }
            })

        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()

        initCommentParam()
    }

    private fun initCommentParam() {
        try {
            val sensorsAPI = SensorsDataAPI.sharedInstance()
            // Clearing first means properties from an earlier registration do not stay attached
            // alongside the new set.
            sensorsAPI.clearSuperProperties()
            mProperties.put("uid", sensorsAPI.distinctId)
            UserUtil.isLogin()
            mProperties.put("install_source", UMConfigure.sChannel)

            // utdid and imei are added only while READ_PHONE_STATE is held; otherwise those keys
            // stay absent.
            if (PermissionUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                mProperties.put("utdid", DeviceUtils.getAndroidId(this))
                mProperties.put("imei", getImeiData())
            }

            //在此处传入A/B Test的分组信息
            mProperties.put("ab_group", "")
            SensorsDataAPI.sharedInstance().registerSuperProperties(mProperties)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * On Android Q and later this returns an empty string. Below Q it returns the first
     * comma-separated entry of judgeSIM, so "a,b" gives "a", and an empty result gives null.
     */
    private fun getImeiData(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ""
        } else {
            val sim = DeviceUtils.judgeSIM(this)
            if (sim.isNotEmpty()) sim.split(",")[0] else null
        }
    }

    /**
     * Routes bus actions to the login, logout, token and binding flows. Actions not listed here
     * are ignored.
     */
    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        when (model.eventBusAction) {
            "QUIT_SUCCESS_EVENT" -> {
                UserUtil.needLogin(this)
            }
            "LOGIN_SUCCESS_EVENT" -> {
                getLastLoginType()
            }
            "CANCELLED_EVENT" -> {
                UserUtil.quitLogin(this)
            }
            "SHORTCUT_LOGIN_TOKEN_EVENT" -> {
                // The event payload is converted with toString and passed as the one-click login
                // token.
                login(model.eventBusObject.toString())
            }
            "TOKEN_LOSE_EFFICACY_EVENT" -> {
                refreshToken()
            }
            "SHORTCUT_BIND_TOKEN_EVENT" -> {
                oneClickBindPhone(model.eventBusObject.toString())
            }
        }
    }

    override fun getPresenter(): MainPresenter {
        return MainPresenter(
            this,
            this
        )
    }

    /**
     * Sends the stored refresh token. refreshTokenSuccess then replaces the saved user data with
     * the returned data.
     */
    private fun refreshToken() {
        val refreshToken = UserUtil.getUserData().refreshToken

        mIPresenter.refreshToken(RefreshTokenRequest(refreshToken))
    }

    override fun refreshTokenSuccess(data: UserDataBean) {
        UserUtil.saveUserData(data)
    }

    private fun getBaseConfig() {
        mIPresenter.getBaseConfig()
    }

    override fun getBaseConfigSuccess(data: GetBaseConfigBean) {
        UserUtil.saveBaseConfigData(data)
    }

    override fun requestError(error: String) {

    }

    private fun getHotWord() {
        mIPresenter.getHotWord()
    }

    /**
     * Posting message 0 right away shows the first word without waiting 3 seconds.
     */
    override fun getHotWordSuccess(data: GetHotWordBean) {
        mGetHotWordBean = data
        mHandler.sendEmptyMessage(0)
    }

    private fun checkUpdate() {
        mIPresenter.checkUpdate()
    }

    /**
     * The update dialog appears only when needUpdate is true; otherwise the result is dropped.
     */
    override fun checkUpdateSuccess(data: CheckUpdateBean) {
        if (data.needUpdate) {
            mIPresenter.showUpdateDialog(data)
        }
    }

    /******************** 登录 *****************************/

    private val mLoginPresenter by lazy { LoginPresenter(this) }

    /**
     * The fixed type "oneclick" tells the login request that the token comes from the shortcut
     * login flow.
     */
    private fun login(token: String) {
        val shortcutLoginRequest =
            LoginRequest(
                "oneclick",
                token
            )
        mLoginPresenter.login(shortcutLoginRequest)
    }

    override fun loginSuccess(data: UserDataBean) {
        showMsg(getString(R.string.login_success))
    }

    private fun getLastLoginType() {
        mLoginPresenter.getLastLoginType()
    }

    /**
     * The last login type is stored on AppApplication, where other screens can read it.
     */
    override fun getLastLoginTypeSuccess(data: GetLastLoginTypeBean) {
        AppApplication.mLastLoginType = data.lastLoginType
    }


    /******************** 绑定手机号 *****************************/
    private val mPhoneBindPresenter by lazy { PhoneBindPresenter(this) }

    /**
     * Binds the phone number to the WeChat account, using the unionid from the saved user data
     * together with the one-click token.
     */
    private fun oneClickBindPhone(token: String) {
        val unionid = UserUtil.getUserData().unionid
        val oneClickBindPhoneRequest =
            OneClickBindPhoneRequest(
                "wechat",
                token,
                unionid
            )
        mPhoneBindPresenter.oneClickBindPhone(oneClickBindPhoneRequest)
    }

    override fun bindPhoneSuccess(data: UserDataBean) {
        showMsg(getString(R.string.bind_success))
    }

    override fun sendSmsSuccess() {

    }

    /**
     * Removing all handler messages stops the hint rotation so it cannot post after destroy. Both
     * lazily created presenters are detached and the tracking SDK is shut down.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mLoginPresenter.detachView()
        mPhoneBindPresenter.detachView()

        Tracking.exitSdk()
    }

    /**
     * Calls at t=10000 and t=11500 produce a hint and then a real finish, since 1500 ≤ 2000. A
     * call at t=13000 after a hint at t=10000 only shows the hint again. Every finish call passes
     * through this check.
     */
    override fun finish() {
        if (System.currentTimeMillis() - outTime > 2000) {
            outTime = System.currentTimeMillis()
            showMsg(getString(R.string.quit_xz_hint))
        } else {
            super.finish()
        }
    }

    /**
     * Returning true makes the base class deliver bus events to onEventMainThread.
     */
    override fun useEventBus(): Boolean = true

    override fun attachLayoutRes(): Int = R.layout.activity_main
}
