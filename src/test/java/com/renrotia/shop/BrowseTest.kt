/*
 * Robolectric tests that drive the shop's browsing screens against a backend started before each
 * test, reading what the screens show from their views and adapters and what they open from the
 * intents they start. Each test builds an activity, waits with until for its loads to land, then
 * taps views found by id or by text and checks list data, the started intent's component and
 * extras, or the values kept in UserConstants. The view helpers walk only visible views, so an
 * index given to tap counts visible matches in depth-first order. Started intents queue up in the
 * application shadow, so a test calls drain before a tap whose intent it then reads with started.
 */
package com.renrotia.shop

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.stub.ShopServer
import com.renrotia.shop.ui.activity.ChannelCenterActivity
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.SearchResultActivity
import com.renrotia.shop.ui.activity.SearchWordsActivity
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.ui.adapter.ShowPagerAdapter
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.view.MainTabLayout
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.ui.fragment.BrandFragment
import com.renrotia.shop.xny.utils.SharedPreferenceUtil
import io.reactivex.plugins.RxJavaPlugins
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
import org.robolectric.shadows.ShadowDialog
import q.rorbin.verticaltablayout.VerticalTabLayout

/** Jobs of browsing: the home feed by tab, in-app links, search, and the brand wall. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    @Before
    fun startBackend() {
        // Each test starts from the same kept values: the agreement flag set and an empty JSON
        // history, which the history tests compare against exact arrays.
        TestSupport.startBackend()
        UserConstants.flagAgreement = 1
        UserConstants.searchHistory = "[]"
    }

    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The queue is emptied in the loop condition itself, one intent per check, until it reports
     * null; after this, started sees only what the next action opens.
     */
    private fun drain() { while (shadowOf(app).nextStartedActivity != null) Unit }

    /**
     * Fails the test outright when TestSupport.waitUntil gives up with false.
     */
    private fun until(done: () -> Boolean) = assertTrue(TestSupport.waitUntil(done = done))

    /**
     * Each call removes the oldest queued intent, so two reads in a row see two different intents,
     * and an empty queue gives null.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Depth-first, parent before children; a view that is not VISIBLE is skipped together with its
     * whole subtree, so a gone header hides every row inside it.
     */
    private fun views(root: View, match: (View) -> Boolean): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            // Hidden views are skipped so that tap and texts count only what a user could see.
            if (v.visibility != View.VISIBLE) return
            if (match(v)) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Every match is cast to TextView, so an id that also sits on some other kind of view throws.
     */
    private fun texts(root: View, id: Int) = views(root) { it.id == id }.map { (it as TextView).text.toString() }

    /**
     * Takes the n-th visible match in tree order; asking for more matches than exist throws an
     * index error.
     */
    private fun tap(root: View, id: Int, n: Int = 0) = views(root) { it.id == id }[n].performClick()

    /** A finger on the text reaches the nearest view that takes clicks. */
    private fun tapText(root: View, text: String) {
        // Needs an exact, whole-text match on a visible TextView; first throws when none is found.
        var v: View = views(root) { it is TextView && it.text.toString() == text }.first()
        // The text view itself often takes no clicks, so the climb stops at the first clickable
        // ancestor, such as a row root; the loop relies on one existing.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /**
     * The cast is not checked at runtime, so a wrong T only shows up when the elements are read;
     * the list returned is the adapter's own live data.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<T, *>).data

    @Test
    fun homeTabsShowTheirCategoryGoodsAndTheNextPageLoadsOnScroll() {
        // Eleven more goods for the "Bags" tab, so that with the one already there it holds 12: a
        // full page of 10 plus 2 on page 2, the last being "Kestrel Pack 11".
        repeat(11) { ShopServer.addGoods("Kestrel Pack ${it + 1}", 3, 311, 19900) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vp_viewpager)
        // The page is resolved again on each call because tapping a tab changes the current item.
        fun page() = (pager.adapter as ShowPagerAdapter).getItem(pager.currentItem).requireView()
        fun list() = page().findViewById<RecyclerView>(R.id.rv_home_list)
        fun rows() = data<GetIndexRowBean>(list()).map { it.title }
        // Four tabs and the first page of ten rows mean both the tabs and the "Picks" feed have
        // loaded.
        until { pager.adapter?.count == 4 && rows().size == 10 }

        // "Picks" (every category): the module row of its header, then the goods rows bound on screen
        assertEquals(listOf("Running", "Basketball", "T-shirts", "Hoodies", "Orders"), texts(page(), R.id.tv_module))
        // Scrolling to position 1 brings goods rows on screen, so their views are bound before
        // they are read.
        list().scrollToPosition(1)
        TestSupport.settle()
        assertEquals("Nordpeak Runner One", rows().first())
        // Only the rows laid out on screen are found here; each of their titles must come from the
        // adapter's data.
        val bound = texts(list(), R.id.tv_goods_title)
        assertTrue(bound.isNotEmpty() && rows().containsAll(bound))
        drain()
        tap(list(), R.id.gl_goods_root)
        // Titles repeat in this feed, so the spuNo expected is that of the first row with the
        // tapped title.
        val tapped = data<GetIndexRowBean>(list()).first { it.title == bound.first() }
        assertEquals(tapped.spuNo, started()!!.getStringExtra(GoodsDetailsActivity.M_SPU_NO))

        // "Shoes": only that category's goods, and no module row in its header
        tapText(main.findViewById(R.id.mi_indicator), "Shoes")
        // "Shoes" is page 1; waiting for five rows makes sure the old page's rows are not read.
        until { pager.currentItem == 1 && rows().size == 5 }
        // The same title three times: the tab's list keeps duplicate goods as separate rows.
        assertEquals(listOf("Nordpeak Runner One", "Velora Court Pro", "Kestrel Trail Mid",
            "Nordpeak Runner One", "Nordpeak Runner One"), rows())
        assertTrue(texts(page(), R.id.tv_module).isEmpty())

        // "Bags": 12 goods, 10 a page; scrolling to the end loads page 2, and then no more
        tapText(main.findViewById(R.id.mi_indicator), "Bags")
        // "Bags" is page 3.
        until { pager.currentItem == 3 && rows().size == 10 }
        // A scroll far past the end reaches the last row, which asks for the next page.
        list().scrollBy(0, 100000)
        until { rows().size == 12 }
        assertEquals("Kestrel Pack 11", rows().last())
        // A second scroll at the end must load nothing: after settling the count stays at 12.
        list().scrollBy(0, 100000)
        TestSupport.settle()
        assertEquals(12, rows().size)
    }

    @Test
    fun inAppLinksOpenTheScreenOfTheirHostWithItsExtras() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.vp_viewpager)
        // Five module roots anywhere in the window mean the home header has been bound.
        until { pager.adapter?.count == 4 && views(main.window.decorView) { it.id == R.id.cl_module_root }.size == 5 }
        drain()
        // the home header's links: a module (search results with its filter), a flash-sale item
        // (the block's link plus its spu_no), the new-customer block (a web page), the slogan
        val home = (pager.adapter as ShowPagerAdapter).getItem(0).requireView()
        // Index 1 is the second visible module.
        tap(home, R.id.cl_module_root, 1)
        var i = started()!!
        assertEquals(SearchResultActivity::class.java.name, i.component!!.className)
        assertEquals("{\"third_category\":[112]}", i.getStringExtra(SearchResultActivity.M_SEARCH_COND))
        // The module link gives an empty keyword, not a missing extra.
        assertEquals("", i.getStringExtra(SearchResultActivity.M_SEARCH_KEYWORD))
        // Index 4 is the fifth flash-sale item.
        tap(home, R.id.cl_discounts_root, 4)
        assertEquals("S1004", started()!!.getStringExtra(GoodsDetailsActivity.M_SPU_NO))
        tap(home, R.id.cl_new_guest)
        assertEquals("https://www.shop.example/new-user.html", started()!!.getStringExtra(WebH5Activity.M_WEB_URL))
        main.findViewById<View>(R.id.iv_service).performClick()
        assertEquals(1, started()!!.getIntExtra(MainActivity.M_CUT_TAB_POSITION, -1))

        // processUrl gives false for an app link it handles itself; the query's scene string
        // becomes an int extra and api_parameter is stored globally.
        assertFalse(UrlUtil.processUrl(main, "renrotia://goods_details?spu_no=S1002&source_scene=banner&scene=1&api_parameter=p7"))
        i = started()!!
        assertEquals("S1002", i.getStringExtra(GoodsDetailsActivity.M_SPU_NO))
        assertEquals("banner", i.getStringExtra(GoodsDetailsActivity.M_SOURCE_SCENE))
        assertEquals(1, i.getIntExtra(GoodsDetailsActivity.SCENE, -1))
        assertEquals("p7", UserConstants.apiParameter)
        // A link without scene gets 0, and one without api_parameter sets it back to empty, so the
        // value from the previous link does not carry over.
        UrlUtil.processUrl(main, "renrotia://goods_details?spu_no=S1004")
        assertEquals(0, started()!!.getIntExtra(GoodsDetailsActivity.SCENE, -1))
        assertEquals("", UserConstants.apiParameter)

        UrlUtil.processUrl(main, "renrotia://order_center")
        assertEquals(ChannelCenterActivity::class.java.name, started()!!.component!!.className)
        // A web address gives true and opens it in the web screen.
        assertTrue(UrlUtil.processUrl(main, "https://www.shop.example/a.html"))
        assertEquals("https://www.shop.example/a.html", started()!!.getStringExtra(WebH5Activity.M_WEB_URL))
        // a non-numeric home position and an unknown host open nothing
        UrlUtil.processUrl(main, "renrotia://main_home?position=x")
        UrlUtil.processUrl(main, "renrotia://no_such_page")
        // Nothing was drained since the last read, so null shows neither call queued an intent.
        assertNull(started())
    }

    @Test
    fun searchSuggestsKeepsHistoryAndShowsFilteredSortedResults() {
        val words = Robolectric.buildActivity(SearchWordsActivity::class.java,
            Intent(app, SearchWordsActivity::class.java).putExtra(SearchWordsActivity.M_HINT_WORDS, "Daypack")).setup().get()
        val root = words.window.decorView
        // The hot words have loaded once their three labels show.
        until { texts(root, R.id.tv_label) == listOf("Runner", "Hoodie", "Flash sale") }
        val field = words.findViewById<EditText>(R.id.et_search)
        val suggestions = words.findViewById<RecyclerView>(R.id.rv_associational_word)
        // Each new text replaces the suggestion list; the first check reads adapter data, the
        // second only the rows bound on screen.
        field.setText("velo")
        until { data<String>(suggestions) == listOf("Velora Court Pro", "Velora Fleece Hoodie", "Velora") }
        field.setText("hood")
        until { texts(suggestions, R.id.tv_associational_word) ==
            listOf("Hoodie", "Hoodies", "Fleece hoodie", "Velora Fleece Hoodie") }
        drain()
        // The fourth visible suggestion row, whose word goes on as the keyword.
        tap(suggestions, R.id.cl_associational_word_root, 3)
        assertEquals("Velora Fleece Hoodie", started()!!.getStringExtra(SearchResultActivity.M_SEARCH_KEYWORD))
        // a blank keyword searches the hint; both words are kept, the latest first
        field.setText(" ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Daypack", started()!!.getStringExtra(SearchResultActivity.M_SEARCH_KEYWORD))
        // History is a JSON array, newest first: the hint just searched comes before the
        // suggestion picked earlier.
        assertEquals("[\"Daypack\",\"Velora Fleece Hoodie\"]", UserConstants.searchHistory)
        words.findViewById<View>(R.id.iv_clear_search).performClick()
        tap(root, R.id.iv_delete_search_history)
        TestSupport.settle()
        // Deleting history asks in a dialog first; settling lets the dialog show before its
        // confirm is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("[]", UserConstants.searchHistory)

        // results for "Nordpeak", by price up then down, then only the 0-199 price range
        val result = Robolectric.buildActivity(SearchResultActivity::class.java,
            Intent(app, SearchResultActivity::class.java).putExtra(SearchResultActivity.M_SEARCH_KEYWORD, "Nordpeak")).setup().get()
        val goods = result.findViewById<RecyclerView>(R.id.rv_search_goods)
        fun rows() = data<GetIndexRowBean>(goods).map { it.spuNo }
        // Default order of the four "Nordpeak" goods.
        until { rows() == listOf("S1001", "S1004", "S1007", "S1008") }
        // Tab 2 sorts by price up; tapping fl_sort turns the order around.
        result.findViewById<TabLayout>(R.id.tl_layout).getTabAt(2)!!.select()
        until { rows() == listOf("S1004", "S1001", "S1007", "S1008") }
        result.findViewById<View>(R.id.fl_sort).performClick()
        until { rows() == listOf("S1007", "S1001", "S1004", "S1008") }
        val screen = result.findViewById<RecyclerView>(R.id.rv_screen)
        until { texts(screen, R.id.tv_screen) == listOf("Brand", "Size", "Price") }
        // The third filter ("Price") opens its choices in rv_screen_details.
        tap(screen, R.id.ll_screen_root, 2)
        TestSupport.settle()
        tapText(result.findViewById(R.id.rv_screen_details), "0-199")
        result.findViewById<View>(R.id.tv_confirm).performClick()
        until { rows() == listOf("S1004") }

        // with no keyword and no filter the results screen goes back to the keyword screen
        drain()
        // Built with no extras at all, the results screen starts the keyword screen and finishes
        // itself.
        val empty = Robolectric.buildActivity(SearchResultActivity::class.java,
            Intent(app, SearchResultActivity::class.java)).setup().get()
        assertEquals(SearchWordsActivity::class.java.name, started()!!.component!!.className)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun historyKeepsFifteenWordsAndTheResultsChipsNarrowReplaceAndClose() {
        // Fifteen words, w1 first, so the history is already full.
        UserConstants.searchHistory = (1..15).joinToString(",", "[", "]") { "\"w$it\"" }
        val words = Robolectric.buildActivity(SearchWordsActivity::class.java).setup().get()
        val root = words.window.decorView
        until { texts(root, R.id.tv_label).contains("Flash sale") }
        drain()
        // a hot word with a link opens it and is not kept; blank input with no hint does nothing
        tapText(root, "Flash sale")
        assertEquals("S1001", started()!!.getStringExtra(GoodsDetailsActivity.M_SPU_NO))
        // The field is empty and this screen got no hint extra, so searching opens nothing.
        words.findViewById<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(started())
        // a kept word moves to the front; a new one drops the oldest
        tapText(root, "w3")
        tapText(root, "Runner")
        // Worked through: tapping w3 gives [w3, w1, w2, w4 … w15]; the new "Runner" goes in front
        // and w15, the last, drops off, keeping 15.
        assertEquals(listOf("Runner", "w3", "w1", "w2") + (4..14).map { "w$it" },
            JSON.parseArray(UserConstants.searchHistory, String::class.java))

        val result = Robolectric.buildActivity(SearchResultActivity::class.java,
            Intent(app, SearchResultActivity::class.java).putExtra(SearchResultActivity.M_SEARCH_KEYWORD, "Nordpeak")).setup().get()
        val goods = result.findViewById<RecyclerView>(R.id.rv_search_goods)
        val chips = result.findViewById<RecyclerView>(R.id.rv_condition)
        fun rows() = data<GetIndexRowBean>(goods).map { it.spuNo }
        // The result list also holds category chips, which show once the four goods have loaded.
        until { rows().size == 4 && texts(goods, R.id.tv_kind_name) == listOf("Running shoes", "T-shirts") }
        // a category chip narrows the results; removing it widens them again
        tapText(goods, "T-shirts")
        until { rows() == listOf("S1004") }
        assertEquals(listOf("Nordpeak", "T-shirts"), texts(chips, R.id.tv_condition))
        // Index 1 is the "T-shirts" chip; index 0 is the keyword.
        tap(chips, R.id.iv_delete_condition, 1)
        until { rows().size == 4 }
        // the search bar opens the keyword screen (type 1), whose word replaces the search here
        drain()
        result.findViewById<View>(R.id.ll_search_layout).performClick()
        // The keyword screen is built from the very intent the search bar started, so it gets that
        // intent's extras.
        val again = Robolectric.buildActivity(SearchWordsActivity::class.java, started()).setup().get()
        val field = again.findViewById<EditText>(R.id.et_search)
        assertEquals("Nordpeak", field.text.toString())
        field.setText("hoodie")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(again.isFinishing)
        // Searching from there replaces this screen's keyword, so the results and the chips change
        // here while that screen finishes.
        until { rows() == listOf("S1005") }
        assertEquals(listOf("hoodie"), texts(chips, R.id.tv_condition))
        // removing the last chip closes the results
        tap(chips, R.id.iv_delete_condition)
        assertTrue(result.isFinishing)
    }

    @Test
    fun brandWallCategoriesShowTheirBrandsAndGoods() {
        // The controller is kept for the lifecycle calls at the end.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // Tab 1 of the bottom bar shows the brand wall fragment.
        main.findViewById<MainTabLayout>(R.id.mtl_tab_layout).currentTab = 1
        val brand = main.supportFragmentManager.fragments.first { it is BrandFragment }.requireView()
        val tabs = brand.findViewById<VerticalTabLayout>(R.id.mVtTabCategory)
        fun floors() = data<BrandWallDetailBean.DataBean>(brand.findViewById(R.id.rv_brand_wall)).map { it.title }
        // Wait for the third category tab and the first category's floors.
        until { tabs.getTabAt(2) != null && floors().isNotEmpty() }
        assertEquals(listOf("Shoes", "Clothing", "Bags"), (0..2).map { tabs.getTabAt(it).titleView.text.toString() })
        assertEquals(listOf("Brands", "Categories", "Nordpeak", "Velora", "Kestrel"), floors())

        tabs.getTabAt(1).performClick()
        until { floors() == listOf("Brands", "Categories", "Nordpeak", "Velora") }
        TestSupport.settle()
        // Settling first lets the floors bind their rows; the first four names are the two brands,
        // then two categories.
        assertEquals(listOf("Nordpeak", "Velora", "T-shirts", "Hoodies"), texts(brand, R.id.tv_name).take(4))
        drain()
        tap(brand, R.id.tv_look_all)
        val i = started()!!
        assertEquals(SearchResultActivity::class.java.name, i.component!!.className)
        assertEquals("{\"brand\":[1,2]}", i.getStringExtra(SearchResultActivity.M_SEARCH_COND))
        // Opening "look all" also records where the sale came from and which category was open.
        assertEquals("brand_wall", SharedPreferenceUtil.getSellFrom())
        assertEquals("Clothing", SharedPreferenceUtil.getSellParams())
        // The fourth commodity row is a category whose link filters by its third category.
        tap(brand, R.id.rlBrandCommodity, 3)
        assertEquals("{\"third_category\":[212]}", started()!!.getStringExtra(SearchResultActivity.M_SEARCH_COND))
        // the user comes back and leaves again before the categories come back: the answer does not crash the app
        val crashes = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver land in this list and are not thrown.
        RxJavaPlugins.setErrorHandler { crashes += it }
        // Restarting asks for the categories again, and stopping straight away means the answer
        // comes after the screen has gone.
        screen.pause().stop().restart().stop()
        TestSupport.settle()
        // Reset before the assert, so a failure does not leave the handler in place for later
        // tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
