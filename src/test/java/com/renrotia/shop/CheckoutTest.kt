/*
 * Robolectric tests of a partner store's product screen and the checkout that follows it, against
 * a backend started before each test. Screens are opened through open, which records each
 * controller so closeScreens can destroy them in reverse order after the test, and follow, which
 * finds the intent the app started and builds that screen from it. Rows are read after forcing a
 * large layout on their RecyclerView, so rows off screen exist as views too. Tests log in through
 * the backend's user JSON, act through taps and dialogs, then check the texts shown, toasts,
 * started intents and what ShopServer recorded.
 */
package com.renrotia.shop

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.bean.UserDataBean
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.PhoneLoginActivity
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.ui.activity.AlterAddAddressActivity
import com.renrotia.shop.xny.ui.activity.ChooseCouponListActivity
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.activity.MyAddressActivity
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.renrotia.shop.xny.ui.activity.OrderConfirmActivity
import com.renrotia.shop.xny.widget.dialog.ServicePromiseDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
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
import org.robolectric.shadows.ShadowToast

/** Jobs of a partner-store product: view, share, cart, sale reminder, order with address and coupon, addresses. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers of every screen opened in the test, in opening order.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun startBackend() = TestSupport.startBackend()

    /** Destroys what the test opened: no screen of it stays on the event bus. */
    @After
    fun closeScreens() = opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * The backend's login answer is parsed into the app's user bean and handed to the app's own
     * login path.
     */
    private fun login(userId: String) =
        UserUtil.loginSuccess(Gson().fromJson(ShopServer.loginAs(userId), UserDataBean::class.java))

    /**
     * Every screen opened this way is recorded for closeScreens.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened += it }.get()

    /** Opens the screen the app started, from the intent it used. */
    private fun <T : Activity> follow(cls: Class<T>): T {
        var intent: Intent? = null
        // Started intents for other screens are popped and dropped while waiting; the wait asserts
        // a match was found, so intent is set below.
        wait { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name }?.also { intent = it } != null }
        return open(cls, intent!!)
    }

    private fun goods(id: Int): GoodsDetailActivity {
        // The product is chosen by the "id" extra; a title in the header means its details have
        // loaded.
        val a = open(GoodsDetailActivity::class.java, Intent(app, GoodsDetailActivity::class.java).putExtra("id", id))
        wait { header(a).text(R.id.mTvTitle).isNotEmpty() }
        return a
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()
    private fun RecyclerView.count() = adapter!!.itemCount
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun wait(done: () -> Boolean) = assertTrue(TestSupport.waitUntil(done = done))
    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The row at [position], the list laid out on a large area. */
    private fun RecyclerView.row(position: Int): View {
        // A 1080 by 20000 exact layout makes the list bind rows far down too; a position still not
        // laid out gives null and fails at the !!.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The product screen's header: the first row of its list. */
    private fun header(a: GoodsDetailActivity): View = a.findViewById<RecyclerView>(R.id.mRvCommonList).row(0)

    /** Fills the address form; [province] and [county] are wheel positions, picked as a user turns them. */
    private fun fillAddress(form: AlterAddAddressActivity, name: String, tel: String, province: Int, county: Int, street: String) {
        listOf(R.id.mEtName to name, R.id.mEtPhone to tel, R.id.mEtAddress to street)
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        val region = form.findViewById<TextView>(R.id.mTvRegion)
        // The wheel is opened only when hidden, so a form that already shows it is left as it is.
        if (!form.shown(R.id.mLlRegionWheel)) form.tap(R.id.mTvRegion)
        for ((id, value) in listOf(R.id.mNpProvince to province, R.id.mNpCounty to county)) {
            // The province wheel is set first; each pass waits for the county wheel to have
            // choices loaded before it sets a wheel.
            wait { form.findViewById<NumberPicker>(R.id.mNpCounty).maxValue > 0 }
            val wheel = form.findViewById<NumberPicker>(id)
            val old = wheel.value
            wheel.value = value
            // Setting value from code does not call the listener, so the test calls it itself with
            // the old and new value, as a turn would.
            shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, value)
        }
        // The region text is filled as three space-separated parts once the pick has gone through.
        wait { region.text.split(" ").size == 3 }
    }

    @Test
    fun partnerProductShowsPriceCouponsPromotionCommentsAndThePricePerQuantity() {
        // User "1" is Bob.
        login("1")
        val a = goods(1004)
        val h = header(a)
        wait { h.text(R.id.mTvUserName) == "Bob" && h.text(R.id.mTvActivePrice).isNotEmpty() }
        assertEquals(listOf("Nordpeak Logo Tee", "¥99", "¥199", "20 off orders over 199", "满300减30"),
            listOf(R.id.mTvTitle, R.id.mTvPrice, R.id.mTvMarkPrice, R.id.mTvActiveCoupon, R.id.mTvActivePrice).map { h.text(it) })
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.mLlCheckShop).visibility)
        assertEquals("Fairshow official store", h.text(R.id.mTvShopName))

        // the banner pages the product pictures; a tap previews them
        val pager = h.findViewById<ViewGroup>(R.id.mMbvBanner).getChildAt(0) as ViewPager2
        val slides = pager.adapter!!.itemCount
        assertTrue(slides > 1)
        (pager.getChildAt(0) as RecyclerView).row(0).performClick()
        // Tapping the first slide starts the preview at 1 of all slides.
        assertEquals("1/$slides", dialog().text(R.id.tv_indicator))
        dialog().dismiss()

        // the best comment with its pictures, each opening the preview
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.mClComment).visibility)
        assertEquals("Soft cotton.", h.text(R.id.mTvContent))
        val pics = h.findViewById<RecyclerView>(R.id.mRvImgList)
        assertEquals(2, pics.count())
        // The second comment picture opens the preview at 2 of 2.
        pics.row(1).performClick()
        assertEquals("2/2", dialog().text(R.id.tv_indicator))
        dialog().dismiss()

        // every promotion tier and the user's coupons; the service promise
        h.tap(R.id.mLlActive)
        // The dialog joins every promotion tier into one text.
        assertEquals("满300减30、满500减60", dialog().text(R.id.mTvDetailPromotion))
        val coupons = dialog().findViewById<RecyclerView>(R.id.mRvDetailCoupon)
        assertEquals(2, coupons.count())
        // only the first coupon is marked best
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { coupons.row(it).findViewById<View>(R.id.MivBest).visibility })
        dialog().dismiss()
        h.tap(R.id.mLlPromise)
        assertTrue(dialog() is ServicePromiseDialog && dialog().isShowing)
        dialog().dismiss()

        // the spec dialog prices the chosen quantity: 2 x 99 in 3 instalments
        a.tap(R.id.mTvBuyNow)
        val spec = dialog()
        assertEquals(app.getString(R.string.price_get, "99"), spec.text(R.id.mTvRealPrice))
        val plans = spec.findViewById<RecyclerView>(R.id.mRvHuebeiStaging)
        // Worked through: one item at 99 over 3 instalments shows "33.00 x 3".
        wait { plans.count() == 3 && plans.row(0).text(R.id.mTVStagingMoney) == "33.00 x 3" }
        spec.tap(R.id.mTvAddNum)
        assertEquals("2", spec.text(R.id.mTvGoodsNum))
        // After adding one, 2 × 99 = 198 over 3 gives "66.00 x 3"; the plans are priced again for
        // the new quantity.
        wait { plans.count() == 3 && plans.row(0).text(R.id.mTVStagingMoney) == "66.00 x 3" }
    }

    @Test
    fun shareHandsTheWholeWebPageRequestToWeChat() {
        val a = goods(1004)
        a.tap(R.id.mIvShare)
        // With no WeChat app installed, sharing only shows a toast.
        assertEquals(app.getString(R.string.no_install_wx_hint), ShadowToast.getTextOfLatestToast())

        // a WeChat app (not signed by its maker here, so the SDK is told to skip that check)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val api = AppApplication.mInstance.mIwxApi
        // The field is read from the superclass of the API object's runtime class and turned off.
        api.javaClass.superclass.getDeclaredField("checkSignature").apply { isAccessible = true }.setBoolean(api, false)
        a.tap(R.id.mIvShare)
        // The SDK's launch of WeChat is the intent queued by this tap.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.component!!.className)
        // The request is rebuilt from the intent's extras, so all of it can be checked.
        val req = SendMessageToWX.Req().apply { fromBundle(sent.extras) }
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals(listOf(app.getString(R.string.h5_share_title), app.getString(R.string.h5_share_desc)),
            listOf(req.message.title, req.message.description))
        assertEquals(ShopServer.baseUrl() + "miniapph5/h5-app/newCustomer/index.html",
            (req.message.mediaObject as WXWebpageObject).webpageUrl)
        // The thumbnail must be sent and stay within 32 KB.
        assertTrue(req.message.thumbData.size in 1..32 * 1024)
    }

    @Test
    fun addToCartNeedsLoginAndAddsTheChosenSpec() {
        // a sale not started yet cannot go to the cart
        goods(1007).tap(R.id.mTvAddShopCar)
        assertEquals(app.getString(R.string.can_not_add_shop_car), ShadowToast.getTextOfLatestToast())

        val a = goods(1004)
        a.tap(R.id.mTvAddShopCar)
        // Not logged in, so confirming the spec leads to the phone login screen.
        dialog().tap(R.id.mTvConfirm)
        follow(PhoneLoginActivity::class.java)
        login("1")
        wait { header(a).text(R.id.mTvUserName) == "Bob" }  // the screen reloads for the user
        // Before the spec is chosen, Bob's cart is empty.
        assertEquals(listOf<String>(), ShopServer.cartLines("1"))

        a.tap(R.id.mTvAddShopCar)
        val spec = dialog()
        // The second colour and the third size, which the cart line shows as "White L".
        spec.findViewById<ViewGroup>(R.id.mRvSpecColor).getChildAt(1).performClick()
        spec.findViewById<ViewGroup>(R.id.mRvSpecSize).getChildAt(2).performClick()
        spec.tap(R.id.mTvConfirm)
        // The screen's mTvMessage text turns to "1" once the add has gone through.
        wait { a.text(R.id.mTvMessage) == "1" }
        assertEquals(app.getString(R.string.add_shop_car_success), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("1004 White L x1"), ShopServer.cartLines("1"))
    }

    @Test
    fun remindMeSetsAndCancelsTheSaleStartAlert() {
        login("1")
        val a = goods(1007)
        a.tap(R.id.mTvRemindMe)
        wait { a.shown(R.id.mTvHasRemindMe) }
        assertEquals(app.getString(R.string.remind_success), ShadowToast.getTextOfLatestToast())

        // the server keeps it; cancelling asks first
        val again = goods(1007)
        assertTrue(again.shown(R.id.mTvHasRemindMe))
        again.tap(R.id.mTvHasRemindMe)
        dialog().tap(R.id.mTvConfirm)
        wait { again.shown(R.id.mTvRemindMe) }
        // A third screen shows the cancel held on the server.
        assertFalse(goods(1007).shown(R.id.mTvHasRemindMe))
    }

    @Test
    fun buyNowPlacesAnOrderWithTheChosenAddressAndCoupon() {
        login("1")
        // Product 1005, quantity raised to 2 before confirming.
        goods(1005).tap(R.id.mTvBuyNow)
        dialog().tap(R.id.mTvAddNum)
        dialog().tap(R.id.mTvConfirm)
        val confirm = follow(OrderConfirmActivity::class.java)
        // 2 x 329.50, 60 off by the promotion, the biggest usable coupon (50) taken
        wait { confirm.text(R.id.mTvPayPrice) == "¥549.00" }
        assertEquals(listOf(app.getString(R.string.user_name_phone, "Alice", "13800000001"), "¥659.00", "-¥60.00", "-¥50.00"),
            listOf(R.id.mTvAddressName, R.id.mTvTotalPrice, R.id.mTvTopicSubPrice, R.id.mTvCoupon).map { confirm.text(it) })

        confirm.tap(R.id.mLlCoupon)
        val coupons = follow(ChooseCouponListActivity::class.java)
        val rows = coupons.findViewById<RecyclerView>(R.id.mRvCommonList)
        // The coupon the order took is checked in the list.
        assertTrue(rows.row(0).findViewById<CheckBox>(R.id.mCbCheckItemGoods).isChecked)
        // Picking the second coupon finishes the list; the order shows it at once: 659 − 60 − 20 =
        // 579.
        rows.row(1).performClick()
        assertTrue(coupons.isFinishing)
        assertEquals(listOf("-¥20.00", "¥579.00"), listOf(confirm.text(R.id.mTvCoupon), confirm.text(R.id.mTvPayPrice)))

        // a new address, added from the address list, becomes the order's
        confirm.tap(R.id.mLlAddress)
        val book = follow(MyAddressActivity::class.java)
        book.tap(R.id.mLLAddress)
        val form = follow(AlterAddAddressActivity::class.java)
        // Wheel positions 1 and 1 give Beijing Beijing Haidian.
        fillAddress(form, "Bob", "13900000001", 1, 1, "8 Main Street")
        form.tap(R.id.mTvSave)
        // Saving closes both the form and the address list, and the order takes the new address.
        wait { form.isFinishing && book.isFinishing }
        assertEquals(app.getString(R.string.user_name_phone, "Bob", "13900000001"), confirm.text(R.id.mTvAddressName))
        assertEquals("Beijing Beijing Haidian 8 Main Street", confirm.text(R.id.mTvAddressDetail))

        // Alipay; its stand-in answers unpaid, so the order waits for payment in the order centre
        val pays = confirm.findViewById<RecyclerView>(R.id.mRvPayType)
        // The three ways to pay have loaded; row 1 is then chosen.
        wait { pays.count() == 3 }
        pays.row(1).performClick()
        confirm.tap(R.id.mTvSubmit)
        // After submitting, the order centre opens on page index 1.
        assertEquals(1, follow(MyOrderCenterActivity::class.java).intent.getIntExtra("pageIndex", -1))
        val order = ShopServer.latestOrder("1")!!
        // The order as the backend stored it: price and coupon as strings, the address as one
        // line.
        assertEquals(listOf(0, 2, "579", "20", "Bob 13900000001 Beijing Beijing Haidian 8 Main Street"),
            listOf("state", "pay_type", "pay_price", "coupon_price", "address").map { order[it] })
    }

    @Test
    fun orderWithoutAnAddressOrCouponAsksForAnAddressFirst() {
        // User "2" has neither an address nor a coupon.
        login("2")
        goods(1004).tap(R.id.mTvBuyNow)
        dialog().tap(R.id.mTvConfirm)
        val confirm = follow(OrderConfirmActivity::class.java)
        wait { confirm.text(R.id.mTvPayPrice) == "¥99.00" }
        assertTrue(confirm.shown(R.id.mTvNoAddress))
        assertEquals(app.getString(R.string.scr_coupon_none), confirm.text(R.id.mTvCoupon))
        confirm.tap(R.id.mLlCoupon)
        // With no coupons, the coupon row opens nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        confirm.tap(R.id.mTvSubmit)
        assertEquals(app.getString(R.string.scr_add_address_hint), ShadowToast.getTextOfLatestToast())
        // Submitting without an address shows a toast and opens the address list with type 1, and
        // places no order.
        assertEquals(1, follow(MyAddressActivity::class.java).intent.getIntExtra("type", 0))
        assertNull(ShopServer.latestOrder("2"))
    }

    @Test
    fun addressBookAddsEditsSetsTheDefaultAndDeletesOnLongPress() {
        login("1")
        val book = open(MyAddressActivity::class.java, Intent(app, MyAddressActivity::class.java))
        val rows = book.findViewById<RecyclerView>(R.id.mRvCommonList)
        // Bob's book starts with Alice's address alone.
        wait { rows.count() == 1 }
        // For each row, whether its default mark is visible.
        val defaults = { (0 until rows.count()).map { rows.row(it).findViewById<View>(R.id.mTvDefault).visibility == View.VISIBLE } }

        book.tap(R.id.mLLAddress)
        var form = follow(AlterAddAddressActivity::class.java)
        fillAddress(form, "Carol", "13900000002", 2, 0, "9 Bund Road")
        form.findViewById<CheckBox>(R.id.mCbDefault).isChecked = true
        form.tap(R.id.mTvSave)
        wait { rows.count() == 2 }
        // A new default address goes to the top of the list and takes the mark from the other.
        assertEquals("Shanghai Shanghai Pudong 9 Bund Road", rows.row(0).text(R.id.mTvAddress))
        assertEquals(listOf(true, false), defaults())

        // Alice's address edited: another county, and the default again
        rows.row(1).tap(R.id.mIvEdit)
        form = follow(AlterAddAddressActivity::class.java)
        // Editing fills the form with the row's region.
        assertEquals("Guangdong Shenzhen Nanshan", form.text(R.id.mTvRegion))
        // Wheel positions 0 and 1 give Futian.
        fillAddress(form, "Alice", "13800000001", 0, 1, "2 Science Park Road")
        form.findViewById<CheckBox>(R.id.mCbDefault).isChecked = true
        form.tap(R.id.mTvSave)
        // Made the default again, Alice's address moves back to row 0.
        wait { rows.row(0).text(R.id.mTvAddress) == "Guangdong Shenzhen Futian 2 Science Park Road" }
        assertEquals(listOf(true, false), defaults())

        // a long press asks, then deletes
        rows.row(1).performLongClick()
        // A long press asks in a dialog before deleting Carol's row.
        dialog().tap(R.id.mTvDelete)
        wait { rows.count() == 1 }
        assertEquals(app.getString(R.string.user_name_phone, "Alice", "13800000001"), rows.row(0).text(R.id.mTvName))
    }
}
