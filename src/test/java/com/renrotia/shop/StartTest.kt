/*
 * Checks the launch flow and the main tab bar under Robolectric, with the backend started through
 * TestSupport before each test. Screens are built directly with Robolectric. idle advances the
 * main looper so delayed work and dialogs have run before anything is read, and dialogView looks
 * only inside the latest dialog and only while it is shown.
 */
package com.renrotia.shop

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.ui.activity.SplashActivity
import com.renrotia.shop.ui.fragment.HomeFragment
import com.renrotia.shop.view.MainTabLayout
import com.renrotia.shop.xny.ui.fragment.BrandFragment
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
import java.time.Duration

/** Jobs of the start: accept the agreement on first launch, and move between the main tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun startBackend() = TestSupport.startBackend()

    /**
     * Runs main-looper tasks, including those posted with delays up to 2 s of fake time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Null when no dialog was made or the latest one is closed, so a shown prompt can be told
     * apart from none.
     */
    private fun dialogView(id: Int): TextView? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(id)

    @Test
    fun firstLaunchAsksForTheAgreementAndAgreeOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        // No screen starts while the agreement waits for an answer.
        assertNull(shadowOf(app).nextStartedActivity)
        // "disagree" shows the second prompt, whose confirm button brings the agreement back
        dialogView(R.id.tv_cancel)!!.performClick()
        idle()
        // The second prompt's confirm text differs from the first prompt's, which is how the test
        // tells the two apart.
        assertEquals("返回查看", dialogView(R.id.tv_confirm)!!.text.toString())
        dialogView(R.id.tv_confirm)!!.performClick()
        idle()
        assertEquals("同意", dialogView(R.id.tv_confirm)!!.text.toString())

        dialogView(R.id.tv_confirm)!!.performClick()
        idle()
        // Agreeing stores flag 1 and starts the main screen.
        assertEquals(1, UserConstants.flagAgreement)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the flag is kept: the next launch goes straight to the main screen
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        // Passes when no shown dialog carries the first prompt's confirm text.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true && dialogView(R.id.tv_confirm)?.text == "同意")
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsSwitchAndMeAsksForLoginWhenLoggedOut() {
        // Marks the agreement accepted before the main screen is built.
        UserConstants.flagAgreement = 1
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val tabs = main.findViewById<MainTabLayout>(R.id.mtl_tab_layout)
        // The home tab is shown at start.
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })

        tabs.currentTab = 1
        idle()
        assertEquals(1, tabs.currentTab)
        assertTrue(main.supportFragmentManager.fragments.any { it is BrandFragment && it.isVisible })

        // Drains the queue so the next check sees only what tab 2 starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tabs.currentTab = 2
        idle()
        // Tab 2 needs a login, so the bar stays on tab 1 and the login screen starts instead.
        assertEquals(1, tabs.currentTab)
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
