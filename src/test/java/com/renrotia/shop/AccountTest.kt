/*
 * Robolectric tests that drive the account screens against a local backend started by TestSupport.
 * They follow each flow the way a user would: they build a screen, wait for the next screen the
 * app starts, and rebuild that screen from the app's own intent. They check the stored user data
 * through UserUtil and check the token's status on the server through user_info. WeChat replies
 * are faked by sending SDK responses to the app's wxapi activities. Every built screen is torn
 * down after each test.
 */
package com.renrotia.shop

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.InputCodeActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.PhoneBindActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.ui.activity.SetActivity
import com.renrotia.shop.ui.fragment.MineFragment
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.view.MainTabLayout
import com.renrotia.shop.wxapi.WXEntryActivity
import com.renrotia.shop.wxapi.WXPayEntryActivity
import com.renrotia.shop.xny.ui.activity.OrderDetailActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Account jobs: log in or register by SMS code or WeChat, bind a phone, WeChat callbacks, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Before each test the backend is started and the stored user data is cleared, because logInAs
     * and the login flows write to it.
     */
    @Before
    fun setUp() {
        TestSupport.startBackend()
        UserConstants.flagAgreement = 1
        UserConstants.userData = ""
    }

    /**
     * Holds every controller made by build, so closeScreens can tear each of them down after the
     * test.
     */
    private val built = ArrayList<ActivityController<out Activity>>()

    /** Builds and shows a screen; [closeScreens] ends it, so it leaves the bus for the next tests. */
    private fun <T : Activity> build(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { built.add(it) }.setup().get()

    /**
     * Screens are destroyed in reverse order of creation. Each lifecycle step is wrapped
     * separately, so if one fails the others still run.
     */
    @After
    fun closeScreens() = built.reversed().forEach { c ->
        runCatching { c.pause() }
        runCatching { c.stop() }
        runCatching { c.destroy() }
    }

    /**
     * Throws away every start request already queued, so a later started() sees only the screens
     * opened after this point.
     */
    private fun drain() {
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** Waits for the app to start [cls] and starts it from the app's own intent. */
    private fun <T : Activity> started(cls: Class<T>): T {
        var intent: Intent? = null
        TestSupport.waitUntil {
            // Start requests for other classes are popped and dropped. The first request that
            // matches is kept, and the wait ends as soon as one is found.
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name } ?: intent
            intent != null
        }
        return build(cls, intent)
    }

    /** Plays the WeChat app: sends [resp] to the app's wxapi activity through the SDK's channel. */
    private fun <T : Activity> weChatAnswers(cls: Class<T>, resp: BaseResp): T {
        val bundle = Bundle()
        // The response writes its own fields into the bundle, just as the WeChat app would send
        // them.
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Draining before the send means started() picks up the request this send produces and not
        // an older one.
        drain()
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = cls.name
            this.bundle = bundle
        })
        return started(cls)
    }

    /**
     * Logs in without the UI: the server's login answer for the user is parsed and saved as the
     * current user data.
     */
    private fun logInAs(userId: String) =
        UserUtil.saveUserData(Gson().fromJson(ShopServer.loginAs(userId), UserDataBean::class.java))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The answer code of user_info for [token]: what the server thinks of it. */
    private fun serverCodeFor(token: String): String {
        // A fresh connection that sends only the token header, so the answer depends on nothing
        // but what the server thinks of that token.
        val c = URL(ShopServer.baseUrl() + "api/user/v1/user_info").openConnection() as HttpURLConnection
        c.setRequestProperty("x-access-token", token)
        return Gson().fromJson(c.inputStream.reader().readText(), Map::class.java)["code"].toString()
    }

    @Test
    fun newUserRegistersWithTheSmsCodeAndTheMeTabOpens() {
        val phone = "13900000009"
        // The main screen is built first, so selecting the Me tab while logged out sends the user
        // to the login screen.
        val main = build(MainActivity::class.java)
        val tabs = main.findViewById<MainTabLayout>(R.id.mtl_tab_layout)
        drain()
        tabs.currentTab = 2
        val login = started(PhoneLoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_mobile_number).setText(phone)
        login.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        login.findViewById<TextView>(R.id.tv_send_code).performClick()
        val input = started(InputCodeActivity::class.java)
        val code = ShopServer.smsCode(phone, "login")!!
        // Right after the code is sent, the resend label shows 59 and cannot be clicked.
        assertEquals(app.getString(R.string.anew_send_code_time, "59"), text(input, R.id.tv_anew_send_code))
        assertFalse(input.findViewById<TextView>(R.id.tv_anew_send_code).isEnabled)

        // a wrong code shows the server's message; the right one registers the new user
        val codeView = input.findViewById<EditText>(R.id.et_verification_code)
        // Whichever of the two fixed codes differs from the real one is entered, so the wrong-code
        // case cannot match by chance.
        codeView.setText(if (code == "000000") "111111" else "000000")
        assertTrue(TestSupport.waitUntil { text(input, R.id.tv_error_hint) == "Wrong verification code" })
        assertFalse(UserUtil.isLogin())
        codeView.setText(code)
        assertTrue(TestSupport.waitUntil { UserUtil.isLogin() })
        assertEquals(ShopServer.userIdByPhone(phone), UserUtil.getUserId())
        assertEquals("0", serverCodeFor(UserUtil.getUserToken()))
        // Once registration succeeds, both the code screen and the login screen have closed.
        assertTrue(input.isFinishing && login.isFinishing)

        // Now that the user is logged in, the Me tab stays selected instead of opening the login
        // screen again.
        tabs.currentTab = 2
        assertEquals(2, tabs.currentTab)
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }
        assertTrue(TestSupport.waitUntil { mine.view?.findViewById<TextView>(R.id.tv_nickname)?.text == "User0009" })
    }

    @Test
    fun phoneRulesAndTheResendCountdown() {
        val login = build(PhoneLoginActivity::class.java)
        val phoneView = login.findViewById<EditText>(R.id.et_mobile_number)
        val send = login.findViewById<TextView>(R.id.tv_send_code)
        // A leading digit other than 1 is wiped at once and shows the pattern toast.
        phoneView.setText("2")
        assertEquals("", phoneView.text.toString())
        assertEquals(app.getString(R.string.input_phone_number_pattern_error), ShadowToast.getTextOfLatestToast())
        phoneView.setText("1380000000")
        // Ten digits leave the send button disabled.
        assertFalse(send.isEnabled)
        // Twelve digits enable the button, but a click shows the wrong-phone hint under the field.
        phoneView.setText("138000000011")
        send.performClick()
        assertEquals(app.getString(R.string.please_input_right_phone), text(login, R.id.tv_error_hint))
        // A valid number with the agreement unchecked shows a toast, and no code is stored for
        // that number.
        phoneView.setText("13800000001")
        send.performClick()
        assertEquals(app.getString(R.string.agree_agreement_hint), ShadowToast.getTextOfLatestToast())
        assertNull(ShopServer.smsCode("13800000001"))

        login.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        drain()
        send.performClick()
        var input = started(InputCodeActivity::class.java)
        val first = ShopServer.smsCode("13800000001")!!
        // leaving while the countdown runs and sending again reuses the code just sent
        input.findViewById<View>(R.id.iv_login_back).performClick()
        send.performClick()
        input = started(InputCodeActivity::class.java)
        assertEquals(first, ShopServer.smsCode("13800000001"))
        // Moves the main looper clock past the countdown, which starts at 59, so the resend label
        // becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val resend = input.findViewById<TextView>(R.id.tv_anew_send_code)
        assertEquals(app.getString(R.string.anew_send_code), resend.text.toString())
        resend.performClick()
        // the new code is stored before its answer reaches the screen: wait for both
        assertTrue(TestSupport.waitUntil { ShopServer.smsCode("13800000001") != first && !resend.isEnabled })
    }

    @Test
    fun weChatLoginOfANewAccountBindsAPhoneBySmsCode() {
        val login = build(PhoneLoginActivity::class.java)
        login.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        // A package entry for WeChat is installed, so the login screen treats the WeChat app as
        // present and starts the authorisation.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature("00"))
        })
        login.findViewById<View>(R.id.iv_wx_login).performClick()
        val auth = SendAuth.Resp().apply { code = ShopServer.wechatCode("union-77", "Wei") }
        val entry = weChatAnswers(WXEntryActivity::class.java, auth)
        // A new account comes back with needBind set, so the flow opens the phone-bind screen and
        // closes both the callback screen and the login screen.
        val bind = started(PhoneBindActivity::class.java)
        assertTrue(entry.isFinishing && login.isFinishing)
        assertEquals("union-77", UserUtil.getUserData().unionid)
        assertTrue(UserUtil.getUserData().needBind)

        bind.findViewById<EditText>(R.id.et_mobile_number).setText("13900000077")
        bind.findViewById<TextView>(R.id.tv_send_code).performClick()
        val input = started(InputCodeActivity::class.java)
        input.findViewById<EditText>(R.id.et_verification_code).setText(ShopServer.smsCode("13900000077", "bind"))
        // Binding is done by the same code screen, using the code the server stored for the bind
        // purpose.
        assertTrue(TestSupport.waitUntil { UserUtil.getUserData().phone == "13900000077" })
        assertFalse(UserUtil.getUserData().needBind)
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast())
        assertTrue(input.isFinishing && bind.isFinishing)

        // the next WeChat login of the account asks for no phone
        UserConstants.userData = ""
        weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { code = ShopServer.wechatCode("union-77", "Wei") })
        assertTrue(TestSupport.waitUntil { UserUtil.getUserData().phone == "13900000077" })
        // Every queued start request is checked: none of them may open the bind screen.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == PhoneBindActivity::class.java.name })
    }

    @Test
    fun weChatResultsReachTheScreensThatWaitForThem() {
        // a cancelled authorisation and a share just close the callback screen
        val cancelled = weChatAnswers(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertTrue(cancelled.isFinishing)
        assertFalse(UserUtil.isLogin())
        assertTrue(weChatAnswers(WXEntryActivity::class.java, SendMessageToWX.Resp()).isFinishing)

        logInAs("1")
        // An order for user 1 is seeded, so the detail screen has an order to load before the
        // payment reply arrives.
        val orderSn = ShopServer.seedOrder("1", 0, "unpaid")
        val detail = build(OrderDetailActivity::class.java,
            Intent(app, OrderDetailActivity::class.java).putExtra("orderSn", orderSn))
        TestSupport.settle()
        // A successful payment reply closes the pay callback screen and also the order detail
        // screen that was waiting for it.
        val pay = weChatAnswers(WXPayEntryActivity::class.java, PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        assertTrue(pay.isFinishing)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun logOutRevokesTheTokenAndReturnsToTheLoggedOutState() {
        // The token is read before logging out, so the test can ask the server about it
        // afterwards.
        logInAs("1")
        val token = UserUtil.getUserToken()
        val main = build(MainActivity::class.java)
        val set = build(SetActivity::class.java)
        assertEquals("1", text(set, R.id.tv_my_id))
        // Older start requests are dropped, so the list taken after logging out holds only what
        // the log-out opened.
        drain()
        set.findViewById<TextView>(R.id.tv_log_out).performClick()
        assertTrue(TestSupport.waitUntil { !UserUtil.isLogin() })
        assertEquals("", UserConstants.userData)
        // After logging out, the server no longer answers 0 for the old token.
        assertNotEquals("0", serverCodeFor(token))
        // back to the home tab, and the main screen asks for a login again
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Logging out restarts the main screen with its tab position set to 0 and also opens the
        // login screen.
        assertEquals(0, opened.first { it.component!!.className == MainActivity::class.java.name }
            .getIntExtra(MainActivity.M_CUT_TAB_POSITION, -1))
        assertTrue(opened.any { it.component!!.className == PhoneLoginActivity::class.java.name })
        val tabs = main.findViewById<MainTabLayout>(R.id.mtl_tab_layout)
        tabs.currentTab = 2
        // Once logged out, selecting the Me tab again leaves the home tab selected.
        assertEquals(0, tabs.currentTab)
    }
}
