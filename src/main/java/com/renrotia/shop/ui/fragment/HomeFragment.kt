/*
 * Shows the home screen as a tab strip over a pager of HomeListFragment pages, one page per
 * category row that HomePresenter returns. initView wires the pager, the adapters and the
 * indicator. initData then asks the presenter for categories, and getCateListSuccess rebuilds the
 * title and page lists that both adapters share before notifying them. The same response can carry
 * a slogan image for iv_service, whose click opens sloganUrl. A search hint arrives through the
 * event bus, is shown in tv_search and is passed on when the search bar is tapped.
 */
package com.renrotia.shop.ui.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpFragment
import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.mvp.presenter.HomePresenter
import com.renrotia.shop.mvp.viewImp.HomeView
import com.renrotia.shop.ui.activity.SearchWordsActivity
import com.renrotia.shop.ui.adapter.ShowPagerAdapter
import com.renrotia.shop.ui.adapter.TabIndicatorAdapter
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.glide.GlideApp
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.widget.MyOnPageChangeListener
import com.renrotia.shop.xny.utils.bus.EventBusModel

import kotlinx.android.synthetic.main.fragment_home.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView, View.OnClickListener {
    /**
     * 获取品类
     */
    private var mGetCateListBean: GetCateListBean? = null

    /**
     * Tab titles, passed by reference to both adapters and kept index-aligned with mFragmentList.
     */
    private val mTitleDataList by lazy {
        ArrayList<String>()
    }

    private val mFragmentList by lazy {
        ArrayList<HomeListFragment>()
    }
    private val mShowPagerAdapter by lazy {
        ShowPagerAdapter(childFragmentManager, mTitleDataList, mFragmentList)
    }
    private val mTabIndicatorAdapter by lazy {
        // This reads vp_viewpager when first used, so it must not be touched before the layout's
        // views exist; initViewPageAndTabLayout is the first place that uses it.
        TabIndicatorAdapter(mTitleDataList, vp_viewpager)
    }

    /**
     * 搜索提示词
     */
    private var mHintText: String = ""

    override fun initView(view: View) {
        initViewPageAndTabLayout()
        cl_search?.setOnClickListener(this)
        iv_service?.setOnClickListener(this)
    }

    override fun initData() {
        getCateList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_search -> {
                SearchWordsActivity.skip(context, hintWords = mHintText)
            }

            R.id.iv_service -> {
                // A tap here does nothing until the categories have loaded at least once.
                mGetCateListBean?.let {
                    UrlUtil.processUrl(context, it.sloganUrl)
                }
            }

            else -> {
            }
        }
    }

    /**
     * 初始化ViewPage和tabLayout
     */
    private fun initViewPageAndTabLayout() {
        vp_viewpager.offscreenPageLimit = 0
        vp_viewpager.adapter = mShowPagerAdapter
        vp_viewpager.currentItem = 0
        vp_viewpager.addOnPageChangeListener(object : MyOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = mTabIndicatorAdapter
        mi_indicator.navigator = commonNavigator
        // Binds the indicator to the pager's scrolling and selection so the two stay in step.
        ViewPagerHelper.bind(mi_indicator, vp_viewpager)
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        when (model.eventBusAction) {
            "REFRESH_SEARCH_HINT_EVENT" -> {
                // The event's object must be a String, or this cast throws.
                mHintText = model.eventBusObject as String
                tv_search?.text = mHintText
            }

            else -> {
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_home

    override fun getPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    private fun getCateList() {
        mIPresenter.getCateList()
    }

    override fun getCateListSuccess(data: GetCateListBean) {
        mGetCateListBean = data
        // Clearing first means a repeated response replaces the tabs instead of appending a second
        // set.
        mTitleDataList.clear()
        mFragmentList.clear()
        data.rows?.let {
            for (bean in it) {
                mTitleDataList.add("${bean.title}")
                // A null categoryId is passed on as "0".
                mFragmentList.add(HomeListFragment.getInstance(bean.id, bean.categoryId ?: "0"))
            }
            // With one row or fewer the tab strip is hidden. If rows is null, the indicator keeps
            // its previous visibility while both lists stay empty.
            if (it.size > 1) {
                mi_indicator?.visibility = View.VISIBLE
            } else {
                mi_indicator?.visibility = View.GONE
            }
        }
        // Both adapters are notified only after both lists are rebuilt, so titles and pages have
        // the same count when they redraw.
        mShowPagerAdapter.notifyDataSetChanged()
        mTabIndicatorAdapter.notifyDataSetChanged()
        if (!TextUtils.isEmpty(data.slogan)) {
            iv_service?.visibility = View.VISIBLE
            GlideApp.with(this)
                .asBitmap()
                .load(data.slogan)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // Scale the width so the image keeps its aspect ratio at a height of 44dp
                        val width: Float = resource.width.toFloat() / resource.height *
                                CommonUtil.dip2px(44F)
                        // The width above is a float division: a 250×100 bitmap with 44dp
                        // converted to 132 px gives 2.5 × 132 = 330, where integer division would
                        // give 2 × 132 = 264.
                        val layoutParams = iv_service.layoutParams
                        layoutParams.width = width.toInt()
                        iv_service.layoutParams = layoutParams
                        // The bitmap load is used only to measure the image; the image itself is
                        // then shown through GlideUtil once the resized layout params are in
                        // place.
                        GlideUtil.showNetGifOrImage(
                            context,
                            data.slogan,
                            iv_service,
                            false,
                            0,
                            false,
                            R.color.color_transparent
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            // Without a slogan, the service icon is hidden.
            iv_service?.visibility = View.GONE
        }
    }

    private fun getHotWord() {
        mIPresenter.getHotWord()
    }

    override fun getHotWordSuccess(data: GetHotWordBean) {
    }

    override fun useEventBus(): Boolean {
        return true
    }
}
