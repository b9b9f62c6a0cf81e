package com.renrotia.shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.wxapi.WXPayEntryActivity
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.activity.LogisticsActivity
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.renrotia.shop.xny.ui.activity.OrderDetailActivity
import com.renrotia.shop.xny.ui.activity.RefundDetailActivity
import com.renrotia.shop.xny.ui.adapter.RecommendedListAdapter
import com.renrotia.shop.xny.ui.fragment.MyOrderListFragment
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Partner-store orders: list, detail, pay, cancel, confirm receipt, delete, remind, logistics, after-sale. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestSupport.startBackend()
        UserConstants.flagAgreement = 1
        UserUtil.saveUserData(Gson().fromJson(ShopServer.loginAs("1"), UserDataBean::class.java))
    }

    /** No screen of a test still listens on the event bus. */
    @After
    fun closeScreens() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    /** Opens the activity of [cls] the app started last, from the intent it used. */
    private fun <T : Activity> follow(cls: Class<T>): T {
        var intent: Intent? = null
        TestSupport.waitUntil { shadowOf(app).nextStartedActivity?.let { intent = it }; intent != null }
        assertEquals(cls.name, intent!!.component!!.className)
        return open(cls, intent!!)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = app.getString(id)
    private fun seed(state: String) = ShopServer.seedOrder("1", 0, state)!!
    private fun until(done: () -> Boolean) = assertTrue(TestSupport.waitUntil(done = done))
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun RecyclerView.isEmptyPage() = row(0).findViewById<View>(R.id.mTvEmptyPage) != null

    /** My orders on tab [tab]: the tab's list once its first page is in. */
    private fun orders(tab: Int): RecyclerView {
        val a = open(MyOrderCenterActivity::class.java, Intent(app, MyOrderCenterActivity::class.java).putExtra("pageIndex", tab))
        val list = a.list(tab)
        until { list.adapter!!.itemCount > 0 }
        return list
    }

    private fun MyOrderCenterActivity.list(tab: Int) = supportFragmentManager.fragments.filterIsInstance<MyOrderListFragment>()
        .first { it.arguments!!.getInt("index") == tab }.requireView().findViewById<RecyclerView>(R.id.mRvCommonList)

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Drags the list's refresh layout: down at the top refreshes, up at the end loads more. */
    private fun RecyclerView.pull(down: Boolean) {
        row(0)
        val layout = parent as View
        val t = SystemClock.uptimeMillis()
        val ys = if (down) listOf(10f, 40f, 900f) else listOf(900f, 870f, 10f)
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, ys[0], 0))
        ys.drop(1).forEach { layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50f, it, 0)) }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50f, ys[2], 0))
        TestSupport.settle()
    }

    private fun RecyclerView.tap(position: Int, id: Int) {
        row(position).tap(id)
        TestSupport.settle()
    }

    private fun detail(orderSn: String): OrderDetailActivity {
        val a = open(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("orderSn", orderSn))
        until { header(a).text(R.id.mTvOrderNum).contains(orderSn) }
        return a
    }

    /** The detail's header: the first row of its list. */
    private fun header(a: OrderDetailActivity) = a.findViewById<RecyclerView>(R.id.mRvCommonList).row(0)

    /** Taps [id] in the dialog shown last. */
    private fun dialogTap(id: Int) {
        ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }.findViewById<View>(id).performClick()
        TestSupport.settle()
    }

    @Test
    fun listMyOrdersByStatusPageThemAndSeeWhatIMayAlsoLike() {
        // with the seed's four orders (one to ship): ten to ship, fourteen in all
        val paid = (1..9).map { seed("paid") }
        val unpaid = seed("unpaid")
        val all = orders(0)
        assertEquals(10, all.adapter!!.itemCount)
        assertEquals(str(R.string.to_be_paid), all.row(0).text(R.id.mTvOrderStatus))
        assertEquals(str(R.string.go_pay), all.row(0).text(R.id.mTvRightAction))
        assertEquals(str(R.string.cancel_order), all.row(0).text(R.id.mTvCheckLogistics))
        assertEquals(str(R.string.remind_the_delivery), all.row(1).text(R.id.mTvRightAction))

        // pulling up at the end loads the last orders, then "you may also like" under them
        all.pull(false)
        until { all.adapter!!.itemCount == 15 }
        val footer = all.row(14)
        until { footer.findViewById<RecyclerView>(R.id.mRvReCommonList).adapter!!.itemCount > 0 }
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.mTvMayLike).visibility)
        // a product without a new-user or seckill badge opens the store's product page
        val like = footer.findViewById<RecyclerView>(R.id.mRvReCommonList)
        val plain = (0 until like.adapter!!.itemCount).first { p ->
            (like.adapter as RecommendedListAdapter).getData(p)!!.active.orEmpty().none { it.type == "new" || it.type == "limit_active" }
        }
        like.row(plain).performClick()
        assertEquals("like", follow(GoodsDetailActivity::class.java).intent.getStringExtra("mclass"))

        // the unpaid tab holds only that order; a row tap opens its detail
        val toPay = orders(1)
        assertEquals(2, toPay.adapter!!.itemCount)
        toPay.row(0).performClick()
        assertEquals(unpaid, follow(OrderDetailActivity::class.java).intent.getStringExtra("orderSn"))

        // pull to refresh shows what changed on the server; the finished tab holds the seed's received order
        val toShip = orders(2)
        assertEquals(11, toShip.adapter!!.itemCount)
        assertTrue(ShopServer.markShipped(paid[0]))
        toShip.pull(true)
        until { toShip.adapter!!.itemCount == 10 && toShip.row(9).findViewById<View>(R.id.mTvMayLike) != null }
        val finished = orders(4)
        assertEquals(str(R.string.successful_deal), finished.row(0).text(R.id.mTvOrderStatus))
    }

    @Test
    fun seeAnUnpaidOrderWithItsCountdownAndPayTypes() {
        // the two goods "you may also like" and nine more: a second page of one
        repeat(9) { ShopServer.addGoods("Extra ${it + 1}", 3, 311, 19900) }
        val sn = seed("unpaid")
        val a = detail(sn)
        val h = header(a)
        until { h.text(R.id.mTvWaitOrderCancel).startsWith("00:29:") }
        until { h.findViewById<RecyclerView>(R.id.mRvPayType).adapter!!.itemCount == 3 }
        assertEquals(str(R.string.cancel_order), a.text(R.id.mTvRemindDelivery))
        assertEquals(str(R.string.go_pay), a.text(R.id.mTvActionRight))
        val like = a.findViewById<RecyclerView>(R.id.mRvCommonList)
        until { like.adapter!!.itemCount == 11 }
        assertEquals(View.VISIBLE, header(a).findViewById<View>(R.id.mTvMayLike).visibility)
        // pulling up at the end shows the second page under the first
        like.pull(false)
        until { like.adapter!!.itemCount == 12 }
        assertEquals(listOf("Extra 8", "Extra 9"), (10..11).map { like.row(it).text(R.id.mTvTitle) })
        // a refresh starts the countdown anew; once the screen is gone, no countdown writes into it
        val countdown = h.findViewById<TextView>(R.id.mTvWaitOrderCancel)
        like.pull(true)
        opened.last().pause().stop().destroy()
        countdown.text = ""
        TestSupport.settle()
        assertEquals("", countdown.text.toString())
    }

    @Test
    fun payWithAlipayInstalmentsFailsAndTheOrderStaysUnpaid() {
        val sn = seed("unpaid")
        val list = orders(1)
        list.tap(0, R.id.mTvRightAction)
        val dialog = ShadowDialog.getLatestDialog()
        val types = dialog.findViewById<RecyclerView>(R.id.mRvPayType)
        until { types.adapter!!.itemCount == 3 }
        types.tap(2, R.id.mCbCheckWxPay)
        val periods = types.row(2).findViewById<RecyclerView>(R.id.mRvStagingType)
        assertEquals(View.VISIBLE, periods.visibility)
        periods.row(1).performClick()
        TestSupport.settle()
        assertEquals("花呗分期(6 periods)", types.row(2).text(R.id.mTvTypeName))
        dialogTap(R.id.mTvConfirm)
        TestSupport.settle()
        assertFalse(dialog.isShowing)
        // Alipay was asked for 6 instalments and answered unpaid
        until { ShopServer.latestOrder("1")!!["hb_fq_num"] == 6 }
        assertEquals(2, ShopServer.latestOrder("1")!!["pay_type"])
        assertEquals(0, ShopServer.orderState(sn))
        assertEquals(str(R.string.go_pay), list.row(0).text(R.id.mTvRightAction))
    }

    /** Plays WeChat: hands the pay result to the app's WXPayEntryActivity through the SDK's channel. */
    private fun weChatPays(errCode: Int): WXPayEntryActivity {
        val bundle = Bundle()
        PayResp().apply { this.errCode = errCode }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        while (shadowOf(app).nextStartedActivity != null) Unit
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            this.bundle = bundle
        })
        return follow(WXPayEntryActivity::class.java)
    }

    @Test
    fun payWithWeChatAndTheDetailClosesAndTheListMovesTheOrder() {
        val sn = seed("unpaid")
        val list = orders(1)
        val a = detail(sn)
        until { header(a).findViewById<RecyclerView>(R.id.mRvPayType).adapter!!.itemCount == 3 }
        a.tap(R.id.mTvActionRight)
        TestSupport.settle()
        // the user backs out of WeChat: nothing changes
        assertTrue(weChatPays(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing)
        assertFalse(a.isFinishing)
        // WeChat's server tells the shop, then WeChat returns to the app
        assertTrue(ShopServer.markPaid(sn))
        assertTrue(weChatPays(BaseResp.ErrCode.ERR_OK).isFinishing)
        assertTrue(a.isFinishing)
        until { list.adapter!!.itemCount == 2 && list.isEmptyPage() }
    }

    @Test
    fun cancelAnUnpaidOrderInTheDetailAndInTheList() {
        val first = seed("unpaid")
        val a = detail(first)
        a.tap(R.id.mTvRemindDelivery)
        dialogTap(R.id.mTvConfirm)
        until { ShopServer.orderState(first) == -1 }
        until { header(a).text(R.id.mTvPromise) == "Order closed" }

        val second = seed("unpaid")
        val list = orders(1)
        list.tap(0, R.id.mTvCheckLogistics)
        dialogTap(R.id.mTvConfirm)
        until { ShopServer.orderState(second) == -1 }
        until { list.isEmptyPage() }
    }

    @Test
    fun confirmReceiptOfAShippedOrderInTheListAndInTheDetail() {
        val first = seed("shipped")
        val list = orders(3)
        assertEquals(str(R.string.confirm_get_goods), list.row(0).text(R.id.mTvRightAction))
        list.tap(0, R.id.mTvRightAction)
        dialogTap(R.id.mTvConfirm)
        until { ShopServer.orderState(first) == 3 }

        val second = seed("shipped")
        val a = detail(second)
        a.tap(R.id.mTvActionRight)
        dialogTap(R.id.mTvConfirm)
        until { ShopServer.orderState(second) == 3 }
        until { header(a).text(R.id.mTvPromise) == "Completed" }
    }

    @Test
    fun deleteACancelledOrderInTheListAndInTheDetail() {
        val first = seed("cancelled")
        val second = seed("cancelled")
        val list = orders(0)
        assertEquals(7, list.adapter!!.itemCount)
        // the list's delete button (hidden by the app for cancelled rows) asks, then removes the row
        list.tap(1, R.id.mTvRightAction)
        dialogTap(R.id.mTvDelete)
        until { list.adapter!!.itemCount == 6 }

        val a = detail(second)
        a.tap(R.id.mTvActionRight)
        dialogTap(R.id.mTvDelete)
        until { a.isFinishing }
        // both are gone: the list refreshed to the seed's four orders, and a detail of a deleted order closes
        until { list.adapter!!.itemCount == 5 }
        val gone = open(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("orderSn", first))
        until { gone.isFinishing }
    }

    @Test
    fun remindTheSellerToShipGreysTheButtonOut() {
        val sn = seed("paid")
        val list = orders(2)
        list.tap(0, R.id.mTvRightAction)
        val button = list.row(0).findViewById<TextView>(R.id.mTvRightAction)
        assertEquals(str(R.string.have_delivery), button.text.toString())
        assertFalse(button.isEnabled)
        val remind = detail(sn).findViewById<TextView>(R.id.mTvRemindDelivery)
        assertEquals(str(R.string.remind_the_delivery), remind.text.toString())
        remind.performClick()
        assertEquals(str(R.string.have_delivery), remind.text.toString())
        assertEquals(1, ShopServer.orderState(sn))
    }

    @Test
    fun trackAShipmentFromTheListAndTheDetail() {
        val sn = seed("shipped")
        orders(3).tap(0, R.id.mTvCheckLogistics)
        val l = follow(LogisticsActivity::class.java)
        until { l.findViewById<ViewGroup>(R.id.mLlTracks).childCount > 0 }
        assertEquals("SF Express", l.text(R.id.mTvExpressTitle))
        assertTrue(l.text(R.id.mTvExpressSn).contains("SF1"))
        detail(sn).tap(R.id.tv_check_logistics)
        assertEquals(l.intent.getStringExtra("orderId"), follow(LogisticsActivity::class.java).intent.getStringExtra("orderId"))
    }

    @Test
    fun seeAndCancelAnAfterSaleRequest() {
        val sn = seed("after_sale")
        val list = orders(5)
        // the to-ship tab, once opened, keeps its page in the pager while away
        val center = opened.last().get() as MyOrderCenterActivity
        val pager = center.findViewById<ViewPager>(R.id.mVpOrderPage)
        pager.currentItem = 2
        pager.currentItem = 5
        assertEquals(str(R.string.a_refund_of), list.row(0).text(R.id.mTvOrderStatus))
        list.tap(0, R.id.mTvRightAction)
        val r = follow(RefundDetailActivity::class.java)
        until { r.text(R.id.mTvRefundStatus) == "Approved: please send the goods back" }
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.mLlReturnAddress).visibility)
        r.tap(R.id.mTvCancelRefund)
        dialogTap(R.id.mTvConfirm)
        until { r.isFinishing }
        assertEquals(1, ShopServer.orderState(sn))
        until { list.adapter!!.itemCount == 2 }
        // reloaded while away, it shows its orders when opened again
        pager.currentItem = 2
        until { center.list(2).childCount > 0 }

        // a finished refund can no longer be cancelled; the detail links to it
        val done = seed("refunded")
        header(detail(done)).tap(R.id.mTvRefund)
        val r2 = follow(RefundDetailActivity::class.java)
        until { r2.text(R.id.mTvRefundStatus) == "Refunded" }
        assertEquals(View.GONE, r2.findViewById<View>(R.id.mTvCancelRefund).visibility)
    }
}
