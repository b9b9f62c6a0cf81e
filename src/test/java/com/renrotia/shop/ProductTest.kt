/*
 * Drives the product screens end to end under Robolectric, against the backend started through
 * TestSupport before each test. A user is logged in by storing the JSON that ShopServer returns
 * for them, and screens are built through open, which keeps each controller in opened.
 * closeScreens tears those controllers down newest first after the test. Waits go through until,
 * which fails the test when TestSupport.waitUntil gives up, and taps settle the main thread before
 * anything is read. Screens that another screen starts are popped from the application's queue of
 * started intents by follow, and remade recreates the newest screen to check what survives a
 * configuration change.
 */
package com.renrotia.shop

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.ChannelCenterActivity
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.ui.activity.SelectChannelActivity
import com.renrotia.shop.ui.adapter.GoodsParameterAdapter
import com.renrotia.shop.ui.adapter.GoodsSizeAdapter
import com.renrotia.shop.ui.adapter.GoodsStyleAdapter
import com.renrotia.shop.ui.adapter.MergeGoodsSizeAdapter
import com.renrotia.shop.ui.adapter.SelectChannelAdapter
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.shehuan.nicedialog.BaseNiceDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Jobs of a catalogue product: details, specs and channels, going to buy, favourites. */
@RunWith(RobolectricTestRunner::class)
class ProductTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every screen built by open, in creation order. remade recreates the last one,
     * and closeScreens empties the list.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Starts the backend before each test, ahead of any login or screen built in it.
     */
    @Before
    fun startBackend() = TestSupport.startBackend()

    @After
    fun closeScreens() {
        // Newest first, so a screen started from another goes down before the one that started it.
        // runCatching lets teardown go on when one controller's pause, stop or destroy throws.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Emptied so that a test calling closeScreens itself, as the login-offer loop does, leaves
        // nothing for the @After run to destroy twice.
        opened.clear()
    }

    /**
     * Parses ShopServer's login answer for userId into a UserDataBean and stores it through
     * UserUtil. Later requests then run as that user without passing through the login screen.
     */
    private fun login(userId: String) =
        UserUtil.saveUserData(Gson().fromJson(ShopServer.loginAs(userId), UserDataBean::class.java))

    /**
     * setup takes the activity through create, start and resume before get returns it. The
     * controller is kept in opened for teardown and for remade.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    /**
     * scene defaults to 0, and passing null leaves the mScene extra out of the intent. The method
     * returns only once the header title is filled, meaning the details have loaded.
     */
    private fun details(spuNo: String, scene: Int? = 0): GoodsDetailsActivity {
        val intent = Intent(app, GoodsDetailsActivity::class.java).putExtra("mSpuNo", spuNo)
        scene?.let { intent.putExtra("mScene", it) }
        return open(GoodsDetailsActivity::class.java, intent).also { a ->
            until { header(a).text(R.id.tv_title).isNotEmpty() }
        }
    }

    /**
     * Polls done for up to seconds (10 by default) and fails the test if it never turns true.
     */
    private fun until(seconds: Int = 10, done: () -> Boolean) = assertTrue(TestSupport.waitUntil(seconds, done))

    /**
     * Pops the oldest intent the application was asked to start, or returns null when the queue is
     * empty.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Pops the next started intent and returns its class name. It throws if nothing was started or
     * the intent has no component.
     */
    private fun started() = nextStarted()!!.component!!.className
    /**
     * Drains the queue so that later checks see only screens started after this point.
     */
    private fun clearStarted() {
        while (nextStarted() != null) Unit
    }

    /**
     * Pops the next started intent and checks that it targets cls. It then builds that screen from
     * the same intent, so the extras reach it as the app sent them.
     */
    private fun <T : Activity> follow(cls: Class<T>): T {
        val intent = nextStarted()!!
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The last opened screen made again by the system, as on a rotation, with its dialogs restored. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> remade(): T = (opened.last().recreate().get() as T).also { TestSupport.settle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Settling after the click lets its effects, including added dialogs, be in place before the
     * next read.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        TestSupport.settle()
    }

    /** All rows of the list laid out. */
    private fun RecyclerView.laidOut() =
        apply { measure(makeMeasureSpec(3000, EXACTLY), makeMeasureSpec(20000, EXACTLY)); layout(0, 0, 3000, 20000) }

    /**
     * The list is laid out first so the holder at position exists, and the !! fails the test when
     * that row is not bound.
     */
    private fun RecyclerView.tap(position: Int, id: Int) {
        laidOut().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        TestSupport.settle()
    }

    /**
     * Returns null when no fragment has the tag or the dialog is no longer added, so a dismissed
     * dialog reads as absent.
     */
    private fun dialogView(a: FragmentActivity, tag: String): View? =
        (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded }?.view

    /** The shown NiceDialog (added under a time tag) among the fragments. */
    private fun niceDialog(fragments: List<Fragment>) = fragments.filterIsInstance<BaseNiceDialog>().last { it.isAdded }.requireView()

    /**
     * The header is adapter row 0 of the details list. The list is laid out first so that this
     * holder exists.
     */
    private fun header(a: GoodsDetailsActivity): View =
        a.findViewById<RecyclerView>(R.id.rv_goods_details).laidOut().findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Throws when the size dialog is not shown. Otherwise it waits until the grid holds the five
     * sizes these products offer.
     */
    private fun sizeGrid(a: FragmentActivity) = dialogView(a, "SelectGoodsSizeDialog")!!.findViewById<RecyclerView>(R.id.rv_goods_size)
        .also { g -> until { g.adapter!!.itemCount == 5 } }

    /**
     * The size row's adapter under a view, here the details header. Its currentPitPosition is the
     * index of the marked size.
     */
    private fun sizes(a: View) = a.findViewById<RecyclerView>(R.id.rv_goods_size).adapter as GoodsSizeAdapter

    @Test
    fun detailsShowHeaderStylesParametersCountdownAndRecordAFootprint() {
        login("1")
        // Seconds since the epoch. The sale set next began 60 s ago and ends 3650 s from now, and
        // 3650 s = 1 h 0 min 50 s, so the countdown reads 01 and 00.
        val now = System.currentTimeMillis() / 1000
        ShopServer.setSpecialTime("1", now - 60, now + 3650)
        val shoes = details("S1001")
        val h = header(shoes)
        assertEquals("Nordpeak Runner One", h.text(R.id.tv_title))
        // the running flash sale counts down through OnCountDownCallBackProvider: 1 h, not 60 min
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.cl_sec_kill).visibility)
        assertEquals(shoes.getString(R.string.time_remaining), h.text(R.id.tv_time_remaining))
        // Polled because the countdown fills its fields on ticks after the header binds.
        until { h.text(R.id.tv_hour) == "01" && h.text(R.id.tv_minute) == "00" }
        // styles of the serie (this one first), sizes, parameters (4, then all), notes
        val styles = h.findViewById<RecyclerView>(R.id.rv_goods_style_or_size)
        assertEquals(listOf("S1001", "S1007", "S1008"), (styles.adapter as GoodsStyleAdapter).data.map { it.spuNo })
        assertEquals(listOf("40", "41", "42", "43", "44"), sizes(h).data.map { it.name })
        val parameters = h.findViewById<RecyclerView>(R.id.rv_goods_parameter).adapter as GoodsParameterAdapter
        assertEquals(listOf("Nordpeak", "AN1001", "¥699", "2025-06-01"), parameters.data.map { it.values })
        h.findViewById<View>(R.id.tv_spread_parameter).performClick()
        assertEquals("Running shoes", parameters.data[4].values)
        val body = shoes.findViewById<RecyclerView>(R.id.rv_goods_details)
        // findViewById on the list returns the first bound row holding tv_explain, which is where
        // the notes text sits.
        assertEquals("Before you buy", body.laidOut().text(R.id.tv_explain))
        // Adapter row 2 holds a detail picture. Tapping it adds the preview dialog under its tag.
        body.tap(2, R.id.iv_goods_details_pic)
        assertTrue(dialogView(shoes, "PicturePreviewDialog") != null)
        // No size has been chosen yet, so the buy bar asks for one instead of offering to buy.
        assertEquals(shoes.getString(R.string.select_what, "Size"), shoes.text(R.id.tv_buy_state))
        // Opening the details records a footprint for the user, and the newest footprint comes
        // first.
        assertEquals("S1001", ShopServer.footprints("1")[0])

        // another style of the serie: its details (no sale running), and a footprint of its own
        styles.tap(1, R.id.ll_style_root)
        // Polled because the tapped style loads asynchronously. Its footprint then becomes the
        // newest.
        until { ShopServer.footprints("1")[0] == "S1007" }
        until { h.findViewById<View>(R.id.rl_activity_layout).visibility == View.GONE }
        assertEquals("¥619", h.text(R.id.tv_goods_price))

        // normal goods: the colours make the merged spec row, the sizes the size row
        val tee = header(details("S1004"))
        val colours = tee.findViewById<RecyclerView>(R.id.rv_goods_style_or_size).adapter as MergeGoodsSizeAdapter
        assertEquals(listOf("Black", "White"), colours.data.map { it.name })
        assertEquals(listOf("S", "M", "L", "XL"), sizes(tee).data.map { it.name })
        assertEquals("S1004", ShopServer.footprints("1")[0])

        // the picture preview comes back on the same picture when the screen is made again
        details("S1001").findViewById<RecyclerView>(R.id.rv_goods_details).tap(2, R.id.iv_goods_details_pic)
        // opened.last() is the screen that details just built, so the preview read here is the one
        // added there. Its indicator text identifies the picture shown.
        val shownPicture = dialogView(opened.last().get() as FragmentActivity, "PicturePreviewDialog")!!.text(R.id.tv_indicator)
        // remade recreates that same screen and settles it. The restored preview must show the
        // same indicator.
        assertEquals(shownPicture, dialogView(remade<GoodsDetailsActivity>(), "PicturePreviewDialog")!!.text(R.id.tv_indicator))
    }

    @Test
    fun chooseASizeAndCompareTheChannelsThatSellIt() {
        login("1")
        // Tapping buy with no size chosen opens the size dialog. Anything started on the way is
        // drained so that follow later pops the channel list.
        details("S1001").click(R.id.ll_goods_buy)
        clearStarted()
        // the size dialog comes back when the screen is made again
        val a = remade<GoodsDetailsActivity>()
        // The recreated screen loads its details again, so the header is awaited before the size
        // grid is used.
        until { header(a).text(R.id.tv_title).isNotEmpty() }
        // Position 1 of sizes 40 to 44 is 41. Choosing it stores 41 as the remembered size and
        // marks index 1 in the header's size row.
        sizeGrid(a).tap(1, R.id.cl_size_details_root)
        assertEquals("41", UserConstants.shoesPitSize)
        assertEquals(1, sizes(header(a)).currentPitPosition)
        // Choosing a size starts the channel list, which is taken from the started intents.
        val channels = follow(SelectChannelActivity::class.java)
        val list = channels.findViewById<RecyclerView>(R.id.rv_channel_list)
        // Each row becomes channel name, price and button text joined by spaces, so one equality
        // checks both order and content.
        val rows = { (list.adapter as SelectChannelAdapter).data.map { it.channelName + " " + it.skuInfo.price + " " + it.button.text } }
        until { rows().size == 2 }
        assertEquals(listOf("Fairshow 499 Go to Fairshow", "Taobao 629 Go to Taobao"), rows())
        // Fairshow's selected-shop mark stays when its row is bound again
        fun mark() = list.laidOut().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_yx_sign).visibility
        assertEquals(View.VISIBLE, mark())
        // Every row is bound again, so the mark has to follow the row's data rather than view
        // state left from the first bind.
        list.adapter!!.notifyDataSetChanged()
        assertEquals(View.VISIBLE, mark())

        // re-select 42: Taobao has none left, so it comes last as sold out
        list.tap(0, R.id.tv_reselect)
        sizeGrid(channels).tap(2, R.id.cl_size_details_root)
        // Polled because the channel list reloads after a new size is chosen.
        until { rows().lastOrNull() == "Taobao 629 Sold out" }
        assertEquals(channels.getString(R.string.selected_text, "42"), list.getChildAt(0).text(R.id.tv_selected_size))

        // the remembered size is chosen on the next shoes opened: S1002 comes with 42 picked
        val next = details("S1002")
        // The remembered 42 sits at index 2 of the next shoes' size row. The buy bar therefore
        // offers to buy at once instead of asking for a size.
        assertEquals(2, sizes(header(next)).currentPitPosition)
        assertEquals(next.getString(R.string.promptly_buy_text), next.text(R.id.tv_buy_state))
    }

    /** The channel list of [spuNo] in the remembered size 41. */
    private fun channelsIn41(spuNo: String): SelectChannelActivity {
        // Set directly, so the details screen opens with 41 picked and the buy tap goes straight
        // to the channel list, skipping the size dialog.
        UserConstants.shoesPitSize = "41"
        details(spuNo).click(R.id.ll_goods_buy)
        val c = follow(SelectChannelActivity::class.java)
        // An item count of 3 is the top row plus two channels.
        until { c.findViewById<RecyclerView>(R.id.rv_channel_list).adapter!!.itemCount == 3 }
        return c
    }

    /**
     * row counts channels from 0, and the +1 skips the top row. The confirmation dialog counts as
     * ready once its size text is filled.
     */
    private fun buyOn(c: SelectChannelActivity, row: Int): View {
        c.findViewById<RecyclerView>(R.id.rv_channel_list).tap(row + 1, R.id.cl_card_layout)
        val d = dialogView(c, "AffirmBuyDialog")!!
        until { d.text(R.id.tv_goods_size).isNotEmpty() }
        return d
    }

    @Test
    fun confirmAndGoToTaobaoWhichIsHandedOffOnlyWhenInstalled() {
        login("1")
        // Row 1 is the second channel for size 41.
        buyOn(channelsIn41("S1001"), 1)
        clearStarted()
        // the confirmation comes back with its offer when the screen is made again
        val c = remade<SelectChannelActivity>()
        val d = dialogView(c, "AffirmBuyDialog")!!.also { d -> until { d.text(R.id.tv_goods_size).isNotEmpty() } }
        until { c.findViewById<RecyclerView>(R.id.rv_channel_list).adapter!!.itemCount == 3 }
        assertEquals("629" to "Buy on Taobao", d.text(R.id.tv_price) to d.text(R.id.tv_buy))
        // the purchase terms under the services scroll into view
        d.findViewById<RecyclerView>(R.id.rv_service_list).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        TestSupport.settle()
        assertTrue(d.text(R.id.tv_ownership).contains("Sold and shipped by Taobao"))
        d.findViewById<View>(R.id.tv_buy).performClick()
        TestSupport.settle()
        // With no marketplace app installed, the buy tap only shows a download hint toast.
        assertEquals(c.getString(R.string.download_tao_bao_hint), ShadowToast.getTextOfLatestToast())
        // The elvis reaches the dialog check only when no intent was queued, so this passes only
        // if nothing started and the dialog was dismissed.
        assertNull(nextStarted() ?: dialogView(c, "AffirmBuyDialog"))

        // with the Taobao app present the product opens there
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.taobao.taobao"
            applicationInfo = ApplicationInfo().apply { packageName = "com.taobao.taobao" }
        })
        buyOn(c, 1).findViewById<View>(R.id.tv_buy).performClick()
        TestSupport.settle()
        // This time the tap hands off. The intent names the app's detail activity and carries the
        // item address as its data.
        val taobao = nextStarted()!!
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", taobao.component!!.className)
        assertTrue(taobao.dataString!!.startsWith("https://item.taobao.example/item.htm?id="))
    }

    @Test
    fun partnerChannelAsksToAuthoriseTheAccountOnceThenOpensIt() {
        login("1")
        val c = channelsIn41("S1001")
        clearStarted()
        // Row 0 is the partner channel, as the button text checked next confirms.
        val d = buyOn(c, 0)
        assertEquals("Buy on Fairshow", d.text(R.id.tv_buy))
        d.findViewById<View>(R.id.tv_buy).performClick()
        TestSupport.settle()
        // The authorise prompt lives among the confirmation dialog's child fragments rather than
        // the activity's, so it is looked up there.
        val prompt = niceDialog(c.supportFragmentManager.findFragmentByTag("AffirmBuyDialog")!!.childFragmentManager.fragments)
        assertEquals(c.getString(R.string.leave_for, "Fairshow"), prompt.text(R.id.tv_title))
        // The hint names the channel and user 1's phone number as ShopServer returns it.
        assertEquals(c.getString(R.string.authorization_hint, "Fairshow", "13800000001"), prompt.text(R.id.tv_hint))
        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        TestSupport.settle()
        // Confirming opens the partner's goods screen with the product's numeric id in the id
        // extra. The intent defaults to 0 when the extra is absent.
        val store = nextStarted()!!
        assertEquals(GoodsDetailActivity::class.java.name to 1001, store.component!!.className to store.getIntExtra("id", 0))
        // The authorised user id is stored, and the next buy below goes straight through.
        assertEquals("1", UserConstants.channelUserId)

        // authorised now: the next buy goes straight to the partner store
        buyOn(c, 0).findViewById<View>(R.id.tv_buy).performClick()
        TestSupport.settle()
        assertEquals(GoodsDetailActivity::class.java.name, started())

        // the channel centre asks the same: user 2 on Fairshow, then its orders open
        login("2")
        // User 2 has not authorised the partner channel, so the channel centre prompts as well.
        val centre = open(ChannelCenterActivity::class.java, Intent(app, ChannelCenterActivity::class.java))
        // The channel grid is a list nested in a row of the centre's list. The outer list is laid
        // out first so the inner one can be found.
        val grid = centre.findViewById<RecyclerView>(R.id.rv_channel_center).laidOut().findViewById<RecyclerView>(R.id.rv_channel_img)
        until { grid.adapter!!.itemCount == 2 }
        grid.tap(0, R.id.ll_channel_root)
        // Here the prompt is among the activity's own fragments, not a dialog's children.
        niceDialog(centre.supportFragmentManager.fragments).findViewById<View>(R.id.tv_confirm).performClick()
        TestSupport.settle()
        assertEquals(MyOrderCenterActivity::class.java.name, started())
    }

    @Test
    fun aCardTapAsksForLoginThenOnlyANewUserGetsTheNewUserOffer() {
        // Each pair is a user and whether the confirmation should open after login. Per the test
        // name, user 2 is the new user.
        for ((user, opens) in listOf("1" to false, "2" to true)) {
            // Clearing the stored user data logs out, so the card tap asks for login.
            UserConstants.userData = ""
            val c = channelsIn41("S1002")
            val list = c.findViewById<RecyclerView>(R.id.rv_channel_list)
            // Finds the new_user row. If none matched, -1 plus 1 would make the tap hit the top
            // row instead.
            val row = (list.adapter as SelectChannelAdapter).data.indexOfFirst { it.specialType == "new_user" }
            list.tap(row + 1, R.id.cl_card_layout)
            assertEquals(PhoneLoginActivity::class.java.name, started())
            // Goes through UserUtil.loginSuccess so the app's own after-login steps run. Those
            // steps decide whether the confirmation opens.
            UserUtil.loginSuccess(Gson().fromJson(ShopServer.loginAs(user), UserDataBean::class.java))
            TestSupport.settle()
            assertEquals(opens, dialogView(c, "AffirmBuyDialog") != null)
            // Drains started screens and closes this round's screens, so the next user begins with
            // an empty queue and list.
            clearStarted()
            closeScreens()
        }
    }

    @Test
    fun favouriteAndUnfavouriteComeBackFromTheServerOnTheNextVisit() {
        // This test has not logged in yet, so the screen opens logged out.
        val out = details("S1004")
        clearStarted()
        // Favouriting while logged out starts the login screen instead.
        out.click(R.id.ll_collect_share)
        assertEquals(PhoneLoginActivity::class.java.name, started())

        login("1")
        val saved = out.getString(R.string.already_collect)
        val save = out.getString(R.string.collect_text)
        // Each triple holds a product, its label before the tap and the expected toast. S1001
        // starts saved and S1004 does not.
        for ((spu, was, toast) in listOf(Triple("S1001", saved, R.string.cancel_collect_success), Triple("S1004", save, R.string.collect_success))) {
            val a = details(spu)
            until { a.text(R.id.tv_collect_text) == was }
            a.findViewById<View>(R.id.ll_collect_share).performClick()
            // Polled because the label changes only after the server answers.
            until { a.text(R.id.tv_collect_text) != was }
            assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        assertFalse(ShopServer.isCollected("1", "S1001"))
        assertTrue(ShopServer.isCollected("1", "S1004"))

        // the next visits show what the server kept
        for ((spu, state) in listOf("S1004" to saved, "S1001" to save)) {
            val a = details(spu)
            until { a.text(R.id.tv_collect_text) == state }
        }
    }
}
