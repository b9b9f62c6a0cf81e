/*
 * Robolectric tests that drive the "me" tab and the screens reached from it against ShopServer,
 * which TestSupport starts before every test. Each test logs a user in by storing the user data
 * ShopServer returns, then opens activities through Robolectric controllers. Those controllers are
 * remembered so closeScreens can tear them down afterwards. Assertions read views, started
 * intents, toasts, dialogs and server state, waiting through TestSupport for asynchronous loads.
 * Started intents are popped from the application's shadow queue, so clearStarted drains old ones
 * before a click whose target is then checked with started or follow.
 */
package com.renrotia.shop

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.ChannelCenterActivity
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.MyCollectActivity
import com.renrotia.shop.ui.activity.SetActivity
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.ui.fragment.MineFragment
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.view.MainTabLayout
import com.renrotia.shop.xny.ui.activity.AboutAppActivity
import com.renrotia.shop.xny.ui.activity.AccountListActivity
import com.renrotia.shop.xny.ui.activity.CustomActivity
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.activity.MyTrackListActivity
import com.renrotia.shop.xny.ui.activity.WriteOffActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/** Jobs of the "me" tab and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MeTest {

    /**
     * A getter, so each read fetches the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open, so closeScreens can take each screen through pause, stop and
     * destroy once the test ends.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestSupport.startBackend()
        // Set in every test before any screen is built.
        UserConstants.flagAgreement = 1
    }

    /**
     * Destroys the newest screen first; runCatching keeps one controller that throws from stopping
     * the rest from closing.
     */
    @After
    fun closeScreens() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * Parses the login JSON ShopServer gives for userId into a UserDataBean and stores it, so
     * later tokens and screens belong to that user; calling it again replaces the stored user.
     */
    private fun login(userId: String) =
        UserUtil.saveUserData(Gson().fromJson(ShopServer.loginAs(userId), UserDataBean::class.java))

    /** Posts [body] to the stand-in as the logged-in user (data a job needs first). */
    private fun post(path: String, vararg body: Pair<String, String>) {
        // The pairs become one JSON object, e.g. "spu_no" to "S1008" gives {"spu_no":"S1008"};
        // toMap keeps the last value of a repeated key. The token header is whatever UserUtil
        // holds now.
        val c = URL(ShopServer.baseUrl() + path).openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("x-access-token", UserUtil.getUserToken())
        c.outputStream.use { it.write(Gson().toJson(body.toMap()).toByteArray()) }
        // Reading the response is what sends the request, and it throws on an error status; the
        // body itself is dropped.
        c.inputStream.close()
    }

    /**
     * setup() runs the activity through create, start and resume; the default intent names only
     * cls and carries no extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    /**
     * Pops one intent per call and returns null once the queue is empty.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
    /**
     * Pops until the queue is empty, so the next started() sees only intents from later clicks.
     */
    private fun clearStarted() = generateSequence { nextStarted() }.count()

    /** The intent the app just started [cls] with. */
    private fun started(cls: Class<*>) = nextStarted()!!.also { assertEquals(cls.name, it.component!!.className) }
    /**
     * Opens the screen with the very intent the app built, so its extras reach the new activity.
     */
    private fun <T : Activity> follow(cls: Class<T>): T = open(cls, started(cls))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = window.decorView.text(id)
    private fun Dialog.text(id: Int) = window!!.decorView.text(id)
    /**
     * False for both INVISIBLE and GONE.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.click(id: Int) = window.decorView.click(id)
    private fun waitUntil(done: () -> Boolean) = TestSupport.waitUntil(done = done)
    private fun settle() = TestSupport.settle()
    private fun count(list: RecyclerView) = list.adapter!!.itemCount

    /** The row at [position], the list laid out on a large area so all its rows are there. */
    private fun RecyclerView.row(position: Int): View {
        // An exact 1000 by 20000 pixel area, far taller than these lists, so layout creates a
        // holder for each row; a position with no holder fails on the assertion below.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Settles after the click so handlers and requests it starts have run before the caller
     * asserts.
     */
    private fun RecyclerView.tap(position: Int, id: Int) = row(position).click(id).also { settle() }

    /**
     * The view of the most recent BaseNiceDialog still added, or null while none is shown.
     */
    private fun niceDialog(a: FragmentActivity): View? =
        a.supportFragmentManager.fragments.filterIsInstance<BaseNiceDialog>().lastOrNull { it.isAdded }?.view

    /** Chooses "me" in the main screen and waits for the user's nickname. */
    private fun meTab(main: MainActivity, nickname: String): View {
        // Index 2 is the tab whose fragment is MineFragment, as the next line finds it.
        main.findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = 2
        // requireView throws if the fragment's view has not been created yet.
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment }.requireView()
        // The nickname appears only once the profile answer for the current user is in.
        assertTrue(waitUntil { mine.text(R.id.tv_nickname) == nickname })
        return mine
    }

    @Test
    fun meShowsEachUsersProfileAndCountersWhenTheTabIsChosenAndItsRowsOpenTheirScreens() {
        login("1")
        val main = open(MainActivity::class.java)
        var mine = meTab(main, "Alice")
        // User 1's seeded data gives one favourite and three footprints.
        assertEquals(listOf("1", "3"), listOf(mine.text(R.id.tv_collect), mine.text(R.id.tv_footprint)))
        clearStarted()
        // mapOf keeps insertion order, so each row is clicked and its own intent popped before the
        // next click.
        mapOf(R.id.cl_set to SetActivity::class.java, R.id.ll_collect to MyCollectActivity::class.java,
            R.id.ll_footprint to MyTrackListActivity::class.java, R.id.cl_order to ChannelCenterActivity::class.java,
            R.id.cl_customer_service to CustomActivity::class.java).forEach { (id, cls) -> mine.click(id); started(cls) }

        // another user: choosing the tab again reloads it, and the server's is_new is stored
        login("2")
        // Stores "0" locally so that reading "1" afterwards proves the reload wrote the server's
        // value.
        UserUtil.saveUserData(UserUtil.getUserData().apply { isNew = "0" })
        // Leaves the tab first so choosing index 2 again in meTab is a change and reloads the
        // profile.
        main.findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = 0
        mine = meTab(main, "Bob")
        assertEquals(listOf("0", "0"), listOf(mine.text(R.id.tv_collect), mine.text(R.id.tv_footprint)))
        assertEquals("1", UserUtil.getUserData().isNew)
    }

    @Test
    fun favouritesShowPriceDropAndSoldOutOpenAProductAndCancelOne() {
        login("1")
        // A second favourite for user 1, so the list opens with two rows.
        post("api/user/v1/change_collect", "spu_no" to "S1008", "collect_status" to "1")
        val a = open(MyCollectActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.rv_collect_list)
        assertTrue(waitUntil { count(list) == 2 })
        val (volt, black) = listOf(list.row(0), list.row(1))
        // Row 0 is the sold-out product, whose price shows as "--"; row 1 still sells at 499.
        assertEquals(listOf("Volt", "--", "Nordpeak Runner One", "Black", "499"), listOf(volt.text(R.id.tv_attr_name),
            volt.text(R.id.tv_price), black.text(R.id.tv_goods_describe), black.text(R.id.tv_attr_name), black.text(R.id.tv_price)))
        // sold out; price down since it was collected
        assertEquals(listOf(true, false, false, true), listOf(volt, black).flatMap { listOf(it.shown(R.id.tv_sell_out), it.shown(R.id.tv_depreciate)) })
        // The price-drop label is the depreciate string filled with a drop of 150.
        assertEquals(a.getString(R.string.depreciate, "150"), black.text(R.id.tv_depreciate))

        clearStarted()
        // The root of row 1 opens the details screen for that row's product, S1001.
        list.tap(1, R.id.cl_root_layout)
        assertEquals("S1001", started(GoodsDetailsActivity::class.java).getStringExtra(GoodsDetailsActivity.M_SPU_NO))
        // Cancelling row 0 removes S1008 both from the server and from the list.
        list.tap(0, R.id.tv_cancel_collect)
        assertTrue(waitUntil { count(list) == 1 })
        assertFalse(ShopServer.isCollected("1", "S1008"))
        assertEquals("Black", list.row(0).text(R.id.tv_attr_name))

        // two cancels before either answer: each takes its own row away, then the empty page shows
        post("api/user/v1/change_collect", "spu_no" to "S1008", "collect_status" to "1")
        val again = open(MyCollectActivity::class.java).findViewById<RecyclerView>(R.id.rv_collect_list)
        assertTrue(waitUntil { count(again) == 2 })
        // Both clicks happen before either request answers.
        listOf(again.row(0), again.row(1)).forEach { it.click(R.id.tv_cancel_collect) }
        // The data list is empty while itemCount stays 1, because the adapter also counts its
        // empty view.
        assertTrue(waitUntil { (again.adapter as BaseQuickAdapter<*, *>).data.isEmpty() })
        assertEquals(1, count(again))
    }

    /** A finger from x0 to x1 on the calendar's grid: a tap when they are equal, else a swipe. */
    private fun finger(grid: View, x0: Float, x1: Float, y: Float) = SystemClock.uptimeMillis().let { t ->
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, x0 + (x1 - x0) * i / 2, y, 0)) } }

    /** Taps [date] on the calendar's month view, swiping to its month first. */
    private fun tapDay(a: Activity, date: LocalDate) {
        // Expands the calendar to its month view when it is collapsed.
        if (!a.findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) a.click(R.id.rl_switch)
        settle()
        // The child at index 1 of the CalendarView is the one that takes the touches.
        val grid = a.findViewById<CalendarView>(R.id.calendarView).getChildAt(1)
        // The label format of the header: four-digit year, a dot, then the month padded to two
        // digits.
        val month = "%d.%02d".format(date.year, date.monthValue)
        var turns = 0
        // At most three swipes; the assertion after the loop fails if the month is still not
        // shown.
        while (a.text(R.id.tv_year_month) != month && turns++ < 3) {
            // Labels share one format, so string order is date order. When the shown month is
            // earlier, back is -0.4 and the finger goes from 0.9 to 0.1 of the width, a
            // right-to-left swipe that moves forward; when it is later, the swipe runs left to
            // right.
            val back = a.text(R.id.tv_year_month).compareTo(month).coerceIn(-1, 1) * 0.4f
            finger(grid, grid.width * (0.5f - back), grid.width * (0.5f + back), 20f).also { settle() }
        }
        assertEquals(month, a.text(R.id.tv_year_month))
        // dayOfWeek.value runs 1 for Monday to 7 for Sunday, and % 7 turns Sunday into 0, giving a
        // Sunday-first grid. A month starting on Wednesday (3) puts day 10 in cell 3 + 9 = 12, row
        // 1 and column 5.
        val cell = date.withDayOfMonth(1).dayOfWeek.value % 7 + date.dayOfMonth - 1
        // The centre of the cell's column: cell 12 gives 5.5 sevenths of the grid width.
        val x = (cell % 7 + 0.5f) * grid.width / 7
        // Rows are taken as 44 dp high, so cell 12 is tapped at 1.5 × 44 × density pixels down.
        finger(grid, x, x, (cell / 7 + 0.5f) * 44 * grid.resources.displayMetrics.density).also { settle() }
    }

    @Test
    fun footprintsByDayWithTheCalendarOfMarkedDaysAndDeleteTheChosenOnes() {
        login("1")
        val a = open(MyTrackListActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The header list lives inside row 0, and it is fetched once while the day rows are still
        // loading.
        val often = list.row(0).findViewById<RecyclerView>(R.id.rv_header)
        assertTrue(waitUntil { count(list) == 3 })
        // Yesterday and the day before, the two days with seeded footprints.
        val days = (1..2).map { LocalDate.now().minusDays(it.toLong()) }
        // Each day header shows the day of the month followed by a slash.
        assertEquals(days.map { "${it.dayOfMonth}/" }, (1..2).map { list.row(it).text(R.id.tv_day) })
        assertTrue(often.row(0).text(R.id.tv_count).startsWith("3"))

        // a day without footprints cannot be chosen; a marked day shows that day and before
        tapDay(a, LocalDate.now().minusMonths(1).withDayOfMonth(1))
        assertEquals(a.getString(R.string.no_track_date), ShadowToast.getTextOfLatestToast())
        tapDay(a, days[1])
        assertTrue(waitUntil { count(list) == 2 && often.row(0).text(R.id.tv_count).startsWith("2") })
        assertEquals("${days[1].dayOfMonth}/", list.row(1).text(R.id.tv_day))
        // swiping two months back and forth again before their days come back keeps this month's marks
        val grid = a.findViewById<CalendarView>(R.id.calendarView).getChildAt(1)
        // No settling in between: 0.9 swipes from 0.1 to 0.9 of the width (back a month) twice,
        // then 0.1 swipes forward twice, all before any month's answer arrives.
        listOf(0.9f, 0.9f, 0.1f, 0.1f).forEach { finger(grid, grid.width * (1 - it), grid.width * it, 20f) }
        tapDay(a, days[0])
        assertTrue(waitUntil { count(list) == 3 })
        tapDay(a, days[1])
        assertTrue(waitUntil { count(list) == 2 && often.row(0).text(R.id.tv_count).startsWith("2") })

        // edit: choose the day's footprints and delete them on the server
        a.click(R.id.mTvTitleRightTxt)
        // Choosing row 1, the day header, selects both of that day's footprints, hence the count
        // 2.
        list.tap(1, R.id.view)
        assertEquals(a.getString(R.string.delete_track) + "(2)", a.text(R.id.tv_delete))
        a.click(R.id.tv_delete)
        // Only the footprint from the other day remains on the server.
        assertTrue(waitUntil { ShopServer.footprints("1") == listOf("S1001") })
        // Row 1 is no longer a day header once the deleted day is gone.
        assertTrue(waitUntil { list.row(1).findViewById<View>(R.id.tv_day) == null })
        assertFalse(a.findViewById<View>(R.id.rl_delete).isShown)
    }

    @Test
    fun orderCentreShowsChannelsAndAnExpandableFaqAndOpensTaobaoOrders() {
        login("1")
        val a = open(ChannelCenterActivity::class.java)
        // The channels and the FAQ are nested lists inside the first row of the channel centre's
        // list.
        val header = a.findViewById<RecyclerView>(R.id.rv_channel_center).row(0)
        val channels = header.findViewById<RecyclerView>(R.id.rv_channel_img)
        val faq = header.findViewById<RecyclerView>(R.id.rv_issue_list)
        assertTrue(waitUntil { count(channels) == 2 && count(faq) == 2 })
        assertEquals(listOf("Fairshow", "Taobao"), (0..1).map { channels.row(it).text(R.id.tv_channel_name) })
        assertEquals(listOf("FAQ", "Why authorise?"), listOf(header.text(R.id.tv_issue_title), faq.row(1).text(R.id.tv_goods_title)))
        assertFalse(faq.row(1).shown(R.id.tv_answer))
        // Expands only row 1; row 0 stays collapsed, as the last check shows.
        faq.tap(1, R.id.ll_shrink_spread)
        assertTrue(faq.row(1).shown(R.id.tv_answer))
        assertEquals("The partner shop needs your account to show its orders.", faq.row(1).text(R.id.tv_answer))
        assertEquals(a.getString(R.string.shrink_answer), faq.row(1).text(R.id.tv_spread))
        assertFalse(faq.row(0).shown(R.id.tv_answer))

        clearStarted()
        // Installing the partner app's package lets the channel tap start that app directly with
        // its order page as data.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.taobao.taobao" })
        channels.tap(1, R.id.ll_channel_root)
        val taobao = nextStarted()!!
        assertEquals("com.taobao.taobao", taobao.component!!.packageName)
        assertEquals("https://orders.taobao.example/list", taobao.dataString)
    }

    @Test
    fun settingsShowTheUserIdClearTheCacheAndOpenAccountsAndAbout() {
        login("2")
        // 3072 bytes in the cache, which the screen shows as 3072 / 1024 = 3.0kb.
        File(app.cacheDir, "img").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(3072))
        val a = open(SetActivity::class.java)
        assertEquals(listOf("2", "3.0kb"), listOf(a.text(R.id.tv_my_id), a.text(R.id.tv_cache)))
        a.click(R.id.cl_clear_cache)
        assertEquals("0.0kb", a.text(R.id.tv_cache))
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
        clearStarted()
        a.click(R.id.cl_account_list)
        started(AccountListActivity::class.java)
        a.click(R.id.cl_about_us)
        started(AboutAppActivity::class.java)
        // The ID shown follows whichever user is stored when the screen opens.
        login("1")
        assertEquals("1", open(SetActivity::class.java).text(R.id.tv_my_id))
    }

    @Test
    fun aboutShowsTheVersionOffersANewerOneAndOpensTheAgreements() {
        val a = open(AboutAppActivity::class.java)
        assertEquals(a.getString(R.string.version, "1.1.1"), a.text(R.id.mTvVersion))
        // A newer latest version makes the check show the update dialog with its notes.
        ShopServer.setLatestVersion("1.2.0")
        a.click(R.id.mTvCheckAppUpdate)
        assertTrue(waitUntil { niceDialog(a) != null })
        assertEquals("1. Faster start-up\n2. Bug fixes", niceDialog(a)!!.text(R.id.mTvUpdateConent))
        clearStarted()
        a.click(R.id.mTvPrivateProtocol)
        assertEquals("https://www.mall.example/escapeclause.html", started(WebH5Activity::class.java).getStringExtra(WebH5Activity.M_WEB_URL))
    }

    /** Waits for the chat the customer-service SDK stand-in was asked to open: what it logged. */
    private fun chatOpened(vararg expected: String) {
        // Waits for an entry under the "Unicorn" log tag, then reads the last one and clears the
        // log so the next call waits for a fresh entry; the log text is the failure message.
        assertTrue(waitUntil { ShadowLog.getLogsForTag("Unicorn").isNotEmpty() })
        val chat = ShadowLog.getLogsForTag("Unicorn").last().msg.also { ShadowLog.clear() }
        expected.forEach { assertTrue(chat, chat.contains(it)) }
    }

    @Test
    fun customerServiceOpensThePlatformChatFromMeAndTheShopsChatWithTheProduct() {
        login("1")
        val mine = meTab(open(MainActivity::class.java), "Alice")
        clearStarted()
        ShadowLog.clear()
        mine.click(R.id.cl_customer_service)
        val wait = follow(CustomActivity::class.java)
        chatOpened("groupId=2001", "faqGroupId=3001", "userId=x1", "product=null")
        // CustomActivity finishes itself once it has asked for the chat.
        assertTrue(wait.isFinishing)

        // the partner product's service button: the shop's staff and the product card
        val goods = open(GoodsDetailActivity::class.java, Intent(app, GoodsDetailActivity::class.java).putExtra("id", 1001))
        // The placeholder is hidden once the product has loaded, so the service button has a
        // product to send.
        assertTrue(waitUntil { goods.findViewById<View>(R.id.mIvDefault).visibility == View.GONE })
        clearStarted()
        goods.click(R.id.mIvCustom)
        follow(CustomActivity::class.java)
        chatOpened("groupId=2002", "userId=x1", "product=Nordpeak Runner One / 499")
    }

    @Test
    fun accountSecurityListsTheAccountsUnderMyPhoneAndEachOffersCancelling() {
        // a WeChat account binds user 1's phone number
        post("api/v1/login", "method" to "wechat", "account" to ShopServer.wechatCode("union-me", "Wei"))
        post("api/v1/send_sms", "phone" to "13800000001", "send_type" to "bind")
        post("api/v1/sms_bind_phone", "phone" to "13800000001", "account" to "union-me",
            "msg_code" to ShopServer.smsCode("13800000001", "bind")!!)
        login("1")
        val a = open(AccountListActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.rv_account_list)
        // The stored phone is shown with its middle four digits masked.
        assertEquals(a.getString(R.string.bound_phone_number, "138****0001"), a.text(R.id.tv_bound_number))
        assertTrue(waitUntil { count(list) == 2 })
        assertEquals(listOf("Alice", "Wei"), (0..1).map { list.row(it).text(R.id.tv_account_name) })
        assertEquals(listOf(1, 2), (0..1).map { list.row(it).findViewById<ViewGroup>(R.id.llLinkedAccount).childCount })
        val note = a.findViewById<TextView>(R.id.tv_change_mobile_text)
        (note.text as Spanned).getSpans(0, note.length(), ClickableSpan::class.java).single().onClick(note)
        assertEquals(a.getString(R.string.dialog_change_mobile_number_not_support_msg), ShadowDialog.getLatestDialog().text(R.id.mTvAppUpdateMsg))
        clearStarted()
        list.row(1).click(R.id.tv_logout)
        started(WriteOffActivity::class.java)

        login("2")
        val other = open(AccountListActivity::class.java).findViewById<RecyclerView>(R.id.rv_account_list)
        assertTrue(waitUntil { count(other) == 1 })
        assertEquals("Bob", other.row(0).text(R.id.tv_account_name))
        // a user with no phone number stored opens the screen too
        UserUtil.saveUserData(UserUtil.getUserData().apply { phone = null })
        assertEquals(a.getString(R.string.bound_phone_number, ""), open(AccountListActivity::class.java).text(R.id.tv_bound_number))
    }

    /** Opens the cancellation screen as [userId] and confirms in its dialog. */
    private fun confirmCancelling(userId: String) {
        login(userId)
        val a = open(WriteOffActivity::class.java)
        assertTrue(waitUntil { a.text(R.id.tv_content).startsWith("Cancelling account $userId ") })
        a.click(R.id.tv_write_off)
        settle()
        val dialog = niceDialog(a)!!
        assertEquals("After cancelling, account $userId can no longer log in. Continue?", dialog.text(R.id.tv_content))
        dialog.click(R.id.tv_cancel)
        settle()
    }

    @Test
    fun cancellingTheAccountLogsOutUnlessAnOrderIsOpen() {
        // user 1's seeded orders are open (the newest, to ship, is named)
        val order = ShopServer.latestOrder("1")!!["order_sn"]
        confirmCancelling("1")
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Order $order ") == true })
        assertTrue(UserUtil.isLogin())
        // The refused user keeps both the login and the phone binding.
        assertEquals("1", ShopServer.userIdByPhone("13800000001"))

        clearStarted()
        confirmCancelling("2")
        // User 2 has no open order, so the account goes: the login is cleared, the phone is freed
        // and the main screen is started.
        assertTrue(waitUntil { !UserUtil.isLogin() })
        assertNull(ShopServer.userIdByPhone("13800000002"))
        started(MainActivity::class.java)
    }
}
