/*
 * Shows one column's brand list, with the column id and tab label given through the arguments that
 * getInstance writes. initView sets up the RecyclerView, the pull-to-refresh and the child-click
 * handling, then reads the arguments and asks BrandDetailsPresenter for data. The presenter
 * answers through getBrandWallDetailsSuccess and showOrDisLoading. Pull-to-refresh reloads the
 * same column, and freshData from its second call onward switches to a new column and tab. tabStr
 * also feeds the page_attr tracking property and the sell-source values saved on a "look all" tap.
 */
package com.renrotia.shop.xny.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.renrotia.shop.R
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.xny.base.BaseFragment
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.presenter.BrandDetailsPresenter
import com.renrotia.shop.xny.ui.adapter.BrandListAdapter
import com.renrotia.shop.xny.utils.SharedPreferenceUtil
import com.renrotia.shop.xny.viewImp.BrandDetailsView
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_brand_details.*
import kotlinx.android.synthetic.main.layout_empty_track.view.*
import org.json.JSONObject
import java.util.ArrayList

/**
 ** 品牌墙（品牌列表）
 */
class BrandDetailsFragment() : BaseFragment<BrandDetailsPresenter>(), BrandDetailsView, OnRefreshListener {
    /**
     * 是否为第一次刷新数据的标志位
     */
    private var isFirstFreshData = true
    /**
     * 接收外部传来的id
     * */
    private var columnId: String = ""

    /**
     * Created on first use; the cast fails if mActivity is not yet set.
     */
    private val mLoadingProgress: LoadingProgress by lazy {
        LoadingProgress(mActivity as Context)
    }
    /**
     * 没有数据布局
     */
    private val emptyLayout: View by lazy {
        // Inflated once and reused as the adapter's empty view.
        View.inflate(mActivity as Context, R.layout.layout_empty_track, null)
    }

    /**
     * 品牌列表适配器
     */
    private val mBrandListAdapter: BrandListAdapter by lazy {
        // Starts empty; setNewData replaces its contents on each successful load.
        BrandListAdapter(ArrayList(), this)
    }

    /**
     * 页码
     * */
    private var status = 0

    /**
     * Set from arguments in initData and replaced by freshData, so tracking always uses the
     * current tab.
     */
    var tabStr: String = ""
    override fun getPresenter(): BrandDetailsPresenter {
        // Throws if mActivity is null when the presenter is built.
        return BrandDetailsPresenter(mActivity!!, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_brand_details
    }

    override fun getAllClassName(): String {
        return "BrandDetailsFragment"

    }

    override fun getScreenUrl(): String {
        return "brand_list"
    }

    override fun getTrackProperties(): JSONObject {
        val jsonObject = super.getTrackProperties()
        // The base tracking properties plus page_attr set to the current tabStr.
        jsonObject.put("page_attr", tabStr);
        return jsonObject
    }

    override fun initView() {
        //神策埋点：记录页面浏览
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
        val layoutManager = LinearLayoutManager(mActivity as Context)
        rv_brand_wall?.layoutManager = layoutManager
        rv_brand_wall?.adapter = mBrandListAdapter
        // Only the look-all button is handled; the null check covers a position with no item.
        mBrandListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dataBean = mBrandListAdapter.getItem(position)
            if (null != dataBean) {
                when (view?.id) {
                    R.id.tv_look_all -> {
                        UrlUtil.processUrl(context, dataBean.showAllUrl)
                        // Stores "brand_wall" and the current tab label as sell-source values
                        // after opening the item's showAllUrl.
                        SharedPreferenceUtil.saveSellFrom("brand_wall")
                        SharedPreferenceUtil.saveSellParams(tabStr)
                        // Click event for the whole card, carrying the item id, card type, list
                        // position and the label "all".
                        newTrackViewAndClickEvent(true, null, tabStr, null, null, null, null, dataBean.id, dataBean.cardType, position, null, "all", 0, Constant.APP_CLASS_NAME + "SearchResultActivity")
                    }
                }
            }
        }
        refresh?.setOnRefreshListener(this)
        // Load-more is off; each request replaces the whole list.
        refresh?.setEnableLoadMore(false)
        // Runs last so the adapter and refresh listener exist before the first response arrives.
        initData()
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }


    /**
     * 页面逻辑初始化
     */
    private fun initData() {

        // Falls back to "0" when the key is absent; throws if arguments were never set.
        columnId = arguments?.getString("columnId", "0")!!
        tabStr = arguments?.getString("tabStr", "")!!
        getBrandWallDetails()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reloads the current columnId; status is reset the same way freshData resets it.
        status = 0
        getBrandWallDetails()
    }

    fun freshData(columnId: String, tabStr: String) {
        // The first call only clears the flag, because initView has already loaded from the
        // arguments; later calls reload with the new values.
        if (!isFirstFreshData) {
            // Clears any no-more-data state left on the refresh layout before reloading.
            refresh?.setNoMoreData(false)
            status = 0
            this.columnId = columnId
            this.tabStr = tabStr
            //神策埋点：记录页面浏览
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
            getBrandWallDetails()
        }
        isFirstFreshData = false
    }

    companion object {
        /**
         * Builds the fragment with the arguments that initData reads back; tabStr defaults to
         * empty.
         */
        fun getInstance(columnId: String, tabStr: String = ""): BrandDetailsFragment {
            val mBrandDetailsFragment = BrandDetailsFragment()
            val bundle = Bundle()
            bundle.putString("columnId", columnId)
            bundle.putString("tabStr", tabStr)
            mBrandDetailsFragment.arguments = bundle
            return mBrandDetailsFragment
        }
    }


    /**
     * 获取品牌墙详情
     *
     */
    private fun getBrandWallDetails() {
        mIPresenter.getBrandWallDetails(columnId)
    }

    override fun getBrandWallDetailsSuccess(data: BrandWallDetailBean) {
        // Scrolls to the top and stops the refresh indicator before the data is swapped in.
        rv_brand_wall?.scrollToPosition(0)
        refresh?.finishRefresh()
        mBrandListAdapter.setNewData(data.data)
        // The empty view is attached only once a load comes back empty.
        if (mBrandListAdapter.data.size == 0) {
            emptyLayout.tv_text?.text = getString(R.string.no_data)
            mBrandListAdapter.emptyView = emptyLayout
        }
    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Passes the lazily built dialog to the base class's loading handler.
        setLoadingView(isShow, mLoadingProgress)
    }
}
