/*
 * Exercises the work the main screen starts at launch, plus the in-app web page and its bridge.
 * Before each test the backend is started, the agreement is set as accepted and the phone-state
 * permission is granted. Each test shapes server answers through ShopServer before building a
 * screen, then polls with TestSupport.waitUntil for the stored or shown result and settles the
 * looper before asserting. Login state comes from storing ShopServer's login JSON through
 * UserUtil, and started screens are read off the application's queue of started intents.
 */
package com.renrotia.shop

import android.Manifest
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.ui.activity.SplashActivity
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.view.MainTabLayout
import com.shehuan.nicedialog.NiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs the main screen runs at start (update check, base config, hot words, session) and the web page with its bridge. */
@RunWith(RobolectricTestRunner::class)
class StartupJobsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        TestSupport.startBackend()
        // Accepted beforehand so MainActivity starts without the agreement prompt.
        UserConstants.flagAgreement = 1
        // the phone's user has allowed the phone-state prompt, so the update check follows at once
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Also returns the parsed user, so tests can compare tokens before and after a refresh.
     */
    private fun loginAs(userId: String): UserDataBean =
        Gson().fromJson(ShopServer.loginAs(userId), UserDataBean::class.java).also { UserUtil.saveUserData(it) }

    /**
     * Each call builds a new main screen, so a second launch can run against changed server
     * answers.
     */
    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The first NiceDialog among the main screen's fragments, or null when none was added.
     */
    private fun updateDialog(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<NiceDialog>().firstOrNull()?.dialog

    /**
     * Pops queued intents until the next one is null. It is called either just to drain the queue
     * or to inspect what started since the last drain.
     */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun newerVersionOnTheServerShowsTheUpdateDialogAndTheSameVersionDoesNot() {
        val same = startMain()
        // the check is sent before the base config: once that is stored, the answer is in
        assertTrue(TestSupport.waitUntil { UserUtil.getBaseConfigData().customerConfig != null })
        // Settling lets a late update dialog be added before the check that there is none.
        TestSupport.settle()
        assertNull(updateDialog(same))

        // 1.2.0 is above the 1.1.1 that the page bridge reports as the app's version, so the
        // dialog appears.
        ShopServer.setLatestVersion("1.2.0")
        val main = startMain()
        assertTrue(TestSupport.waitUntil { updateDialog(main)?.isShowing == true })
        val dialog = updateDialog(main)!!
        assertEquals("1. Faster start-up\n2. Bug fixes", dialog.findViewById<TextView>(R.id.txtUpdateContent).text.toString())
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        TestSupport.settle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun forcedUpdateHasNoCancelAndStaysOpenAfterGoingToTheMarket() {
        // The latest version is 2.0.0 with a minimum of 1.5.0, and the running 1.1.1 is below
        // 1.5.0, so the update is forced.
        ShopServer.setLatestVersion("2.0.0")
        ShopServer.setMinSupportedVersion("1.5.0")
        val main = startMain()
        assertTrue(TestSupport.waitUntil { updateDialog(main)?.isShowing == true })
        val dialog = updateDialog(main)!!
        assertFalse(dialog.findViewById<TextView>(R.id.tv_cancel).isShown)
        dialog.findViewById<TextView>(R.id.txtUpdateConfirm).performClick()
        TestSupport.settle()
        // Going to the market leaves the forced dialog showing.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun baseConfigIsLoadedAtStartAndKeptAfterLogout() {
        // Nothing is stored before the first launch.
        assertNull(UserUtil.getBaseConfigData().customerConfig)
        val main = startMain()
        assertTrue(TestSupport.waitUntil { UserUtil.getBaseConfigData().customerConfig != null })
        val config = UserUtil.getBaseConfigData().customerConfig
        assertEquals("1001", config.fairshow.platform.staffId)
        assertEquals("2002", config.suowu.shop.groupId)
        assertEquals("Platform service", config.renrotia.platform.title)
        // the customer-service screen reads it later, also for a user who has logged out
        loginAs("1")
        // Logging out leaves the base config in place.
        UserUtil.quitLogin(main)
        assertEquals("1001", UserUtil.getBaseConfigData().customerConfig.renrotia.platform.staffId)
    }

    @Test
    fun searchHintRotatesThroughTheServersHotWordsEveryThreeSeconds() {
        val main = startMain()
        val hint = main.findViewById<TextView>(R.id.tv_search)
        // The first hot word appears once the server's list arrives.
        assertTrue(TestSupport.waitUntil { hint.text.toString() == "Nordpeak Runner" })
        val seen = mutableListOf<String>()
        repeat(3) {
            // Each change is awaited for up to 4 s because the hint moves every 3 s. The third
            // change brings back the first word, so the rotation wraps.
            TestSupport.waitUntil(4) { hint.text.toString() != (seen.lastOrNull() ?: "Nordpeak Runner") }
            seen += hint.text.toString()
        }
        assertEquals(listOf("Fleece hoodie", "Daypack", "Nordpeak Runner"), seen)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheNextRequestGoesThrough() {
        val old = loginAs("1")
        val main = startMain()
        TestSupport.settle()
        // The tokens the app holds now fail on the server, and the request made by switching to
        // tab 2 triggers a refresh.
        ShopServer.expireTokens("1")
        val tabs = main.findViewById<MainTabLayout>(R.id.mtl_tab_layout)
        tabs.currentTab = 2
        // The refresh replaces both tokens but keeps the same user id.
        assertTrue(TestSupport.waitUntil { UserUtil.getUserData().accessToken != old.accessToken })
        assertEquals("1", UserUtil.getUserId())
        assertTrue(UserUtil.getUserData().refreshToken != old.refreshToken)

        // Switching away and back sends the profile request again. With the new token it goes
        // through and shows the nickname.
        tabs.currentTab = 0
        tabs.currentTab = 2
        assertTrue(TestSupport.waitUntil { main.findViewById<TextView>(R.id.tv_nickname).text.toString() == "Alice" })
    }

    @Test
    fun cancelledAccountLogsOutAndShowsTheServersMessage() {
        loginAs("1")
        val main = startMain()
        TestSupport.settle()
        // Drains the queue so only screens started after the cancellation are inspected.
        startedActivities()
        ShopServer.cancelAccount("1")
        main.findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = 2
        // The login is dropped once the server reports the account cancelled.
        assertTrue(TestSupport.waitUntil { !UserUtil.isLogin() })
        TestSupport.settle()
        assertEquals("This account has been cancelled", ShadowToast.getTextOfLatestToast())
        assertTrue(startedActivities().any { it.component?.className == PhoneLoginActivity::class.java.name })
    }

    @Test
    fun agreementLinksOpenTheWebPageInsideTheApp() {
        // With the agreement not accepted, the splash shows the prompt whose text carries the two
        // links.
        UserConstants.flagAgreement = 0
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestSupport.settle()
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content)
        val links = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        val urls = links.map { link ->
            link.onClick(content)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebH5Activity::class.java.name, intent.component!!.className)
            val web = Robolectric.buildActivity(WebH5Activity::class.java, intent).setup().get()
            val view = web.findViewById<WebView>(R.id.web_view)
            // the page's own title becomes the bar title
            shadowOf(view).webChromeClient!!.onReceivedTitle(view, "Page $link")
            assertEquals("Page $link", web.findViewById<TextView>(R.id.tv_title).text.toString())
            // The lambda's last expression, the address the screen loaded, is collected into urls.
            shadowOf(view).lastLoadedUrl
        }
        assertEquals(listOf("https://www.shop.example/userAgreement.html", "https://www.shop.example/escapeclause.html"), urls)

        // the page's bridge stays with its own host: links elsewhere open in the browser, and a
        // secure page loads no insecure parts
        val page = Intent(app, WebH5Activity::class.java).putExtra(WebH5Activity.M_WEB_URL, urls[0])
        val web = Robolectric.buildActivity(WebH5Activity::class.java, page).setup().get()
        val view = web.findViewById<WebView>(R.id.web_view)
        // Mixed content is never allowed on this WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        shadowOf(view).webViewClient!!.shouldOverrideUrlLoading(view, urls[1])
        shadowOf(view).webViewClient!!.shouldOverrideUrlLoading(view, "https://elsewhere.example/page.html")
        // lastLoadedUrl stays at urls[1] because the call with the other host does not load in the
        // WebView.
        assertEquals(urls[1], shadowOf(view).lastLoadedUrl)
        assertEquals(Intent.ACTION_VIEW to "https://elsewhere.example/page.html", shadowOf(app).nextStartedActivity.let { it.action to it.dataString })
        // a link with no address opens an empty page
        WebH5Activity.skip(web, null)
        // The extra holds the empty string, not a missing value, when the address is null.
        assertEquals("", shadowOf(app).nextStartedActivity.getStringExtra(WebH5Activity.M_WEB_URL))
    }

    @Test
    fun pageBridgeGivesTheUsersDataAndOpensTheScreensItNames() {
        val user = loginAs("1")
        val intent = Intent(app, WebH5Activity::class.java).putExtra(WebH5Activity.M_WEB_URL, "https://h5.shop.example/a.html")
        val web = Robolectric.buildActivity(WebH5Activity::class.java, intent).setup().get()
        // webApp is the name the screen registers its bridge under.
        val bridge = shadowOf(web.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("webApp")!!
        // a page sees only the methods marked for JavaScript
        fun call(name: String): Any? = bridge.javaClass.getMethod(name)
            .also { assertNotNull(name, it.getAnnotation(JavascriptInterface::class.java)) }.invoke(bridge)

        // getUserMsg returns JSON text carrying the user id, the access token and the OS.
        val msg = JsonParser.parseString(call("getUserMsg") as String).asJsonObject
        assertEquals("1", msg["userId"].asString)
        assertEquals(user.accessToken, msg["token"].asString)
        assertEquals("Android", msg["os"].asString)
        assertEquals("1.1.1", call("getVerName"))
        assertEquals(true, call("isLoginStatus"))
        // Drained first, so the empty check after isLogin shows it starts nothing while logged in.
        startedActivities()
        assertEquals(true, call("isLogin"))
        assertTrue(startedActivities().isEmpty())

        UserUtil.quitLogin(web)
        // After logout, isLoginStatus only reports false, while isLogin also starts the login
        // screen.
        startedActivities()
        assertEquals(false, call("isLoginStatus"))
        assertTrue(startedActivities().isEmpty())
        assertEquals(false, call("isLogin"))
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // finishActivity finishes the web screen.
        call("finishActivity")
        assertTrue(web.isFinishing)
    }
}
