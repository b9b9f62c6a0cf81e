/*
 * Shows a paged list of purchase channels for one product specification, which arrives as a
 * serialized bean through skip and is read in initData. Each fetch builds a request from the
 * spec's two selected attribute ids, its source scene and mCurrentPage. The presenter then calls
 * getChannelSuccess, which fills the inflated header and either replaces or appends the list rows.
 * Pull-to-refresh, a size picked in the size dialog (delivered as an event) and a pending login
 * all reset to page 1 before fetching. Tapping a channel card opens the purchase confirmation
 * dialog. If login is needed first, a marker is stored in an app-wide field so the login event can
 * reopen the dialog.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.app.AppApplication
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.bean.SpecificationBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.dialog.AffirmBuyDialog
import com.renrotia.shop.dialog.SelectGoodsSizeDialog
import com.renrotia.shop.mvp.presenter.SelectChannelPresenter
import com.renrotia.shop.mvp.viewImp.SelectChannelView
import com.renrotia.shop.request.GetChannelRequest
import com.renrotia.shop.ui.adapter.SelectChannelAdapter
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.activity_select_channel.*

class SelectChannelActivity : BaseMvpActivity<SelectChannelPresenter>() , SelectChannelView, OnRefreshLoadMoreListener, View.OnClickListener {

    // Null until initData reads the extra; while it is null, getChannel and both dialogs do
    // nothing. updatePitAttrId changes its selected ids in place.
    private var mSpecificationBean: SpecificationBean? = null
    private val mSelectChannelAdapter by lazy { SelectChannelAdapter(ArrayList()) }
    private val mSelectChannelHeaderView by lazy { View.inflate(this@SelectChannelActivity,R.layout.header_select_channel , null) }
    private val mEmptyLayoutView by lazy { View.inflate(this@SelectChannelActivity,R.layout.layout_empty , null) }
    private var mGetChannelBean: GetChannelBean? = null
    // Page number sent with the next request; when it is 1, the next success replaces the list
    // instead of appending. It only moves forward after a successful response that reports more
    // pages.
    private var mCurrentPage = 1
    // The most recently tapped channel row; showConfirmDialog reads its id and specialType,
    // including when it runs later after login.
    private var mSelectChannelBean: GetChannelBean.RowsBean? = null

    override fun initView() {
        setTitleText(getString(R.string.specification))

        rv_channel_list?.layoutManager = LinearLayoutManager(this)
        rv_channel_list?.adapter  = mSelectChannelAdapter
        mSelectChannelAdapter.addHeaderView(mSelectChannelHeaderView)

        mSelectChannelAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item = mSelectChannelAdapter.getItem(position)
                if (item != null){
                    mSelectChannelBean = item
                    val id = view?.id

                    when(id){
                        R.id.cl_card_layout-> {
                            // The row is already stored above, so after login the same channel is
                            // used. The marker tells onEventMainThread that this login started
                            // from a card tap.
                            if (UserUtil.needLogin(this)) {
                                AppApplication.login_operation_status = "OPEN_AFFIRM_DIALOG"
                                return@OnItemChildClickListener
                            }
                            showConfirmDialog()
                        }
                    }
                }
        }

        // Header views are wired once here; getChannelSuccess only updates their text and images
        // afterwards.
        mSelectChannelHeaderView.findViewById<TextView>(R.id.tv_reselect).setOnClickListener(this)
        mSelectChannelHeaderView.findViewById<ImageView>(R.id.iv_service).setOnClickListener(this)

        srl_refresh_layout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Without this extra no request is ever made and the list stays empty.
        val serializableExtra = intent.getSerializableExtra(M_SPECIFICATION_BEAN)
        if (serializableExtra != null) {
            mSpecificationBean = serializableExtra as SpecificationBean
            //刷新数据
            refreshData()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_reselect -> {
                if (mSpecificationBean != null){
                    // The size dialog gets the same spec object, and the new choice comes back as
                    // SELECT_SIZE_EVENT.
                    SelectGoodsSizeDialog.getInstance(mSpecificationBean!!).setGravity(Gravity.BOTTOM).show(supportFragmentManager)
                }
            }
            R.id.iv_service -> {
                // The link exists only after a successful fetch; before that, a tap is only
                // tracked.
                mGetChannelBean?.cnf?.titleEndorse?.link?.let {
                    UrlUtil.processUrl(this, it)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Schedules the footer to close after the timeout, so a request that never succeeds does
        // not leave it spinning; a success closes it earlier.
        refreshLayout.finishLoadMore(AppConstants.REFRESH_TIMEOUT_TIME)
        // Requests mCurrentPage, which the previous success already advanced to the next page.
        getChannel()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshData()
    }

    private fun refreshData() {
        // Going back to page 1 makes the next success replace the rows rather than append to them.
        mCurrentPage = 1
        getChannel()
    }

    /**
     * 更新选中的属性 attrValueId
     */
    private fun updatePitAttrId(attrValueId: String){
        // Picks which of the two slots holds the size. Shoes layouts, and other layouts with more
        // than one sale attribute, use slot 2; everything else uses slot 1. For example, a
        // non-shoe spec with spuSaleAttrsSize 2 stores the id in selectAttrId2, and one with size
        // 1 stores it in selectAttrId1.
        if (mSpecificationBean != null){
            if (mSpecificationBean!!.layoutType == "shoes"){
                //鞋子
                mSpecificationBean!!.selectAttrId2 = attrValueId
            }else{
                if (mSpecificationBean!!.spuSaleAttrsSize > 1){
                    mSpecificationBean!!.selectAttrId2 = attrValueId
                }else{
                    mSpecificationBean!!.selectAttrId1 = attrValueId
                }
            }
        }
    }

    private fun showConfirmDialog() {
        // A null specialType is compared as an empty string, so it never counts as "new_user". A
        // blocked tap returns silently, with no message.
        if (mSelectChannelBean != null
            && UserUtil.getUserData().isNew == "0"
            &&(mSelectChannelBean!!.specialType ?: "") == "new_user") {
            //老用户不能购买新用户专享渠道
            return
        }

        mSpecificationBean?.let {
            // Uses the same merge of the two ids as getChannel, so the dialog and the list refer
            // to the same attribute combination.
            val mergeStr = NumberUtil.getMergeStr(it.selectAttrId1, it.selectAttrId2)
            // Falls back to an empty string when no row has been stored.
            val channelId = mSelectChannelBean?.id?:""
            AffirmBuyDialog
                .getInstance(it.spuNo,
                    mergeStr,
                    channelId,
                    it.sourceScene)
                .setGravity(Gravity.BOTTOM)
                .show(supportFragmentManager)
        }
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        super.onEventMainThread(eventBusModel)
        when(eventBusModel.eventBusAction){
            "LOGIN_SUCCESS_EVENT" -> {
                // Only acts on logins started from a card tap. The marker is cleared first so that
                // later logins do not reopen the dialog; page 1 is then reloaded.
                if (AppApplication.login_operation_status == "OPEN_AFFIRM_DIALOG"){
                    AppApplication.login_operation_status = ""
                    showConfirmDialog()
                    refreshData()
                }
            }
            "SELECT_SIZE_EVENT" -> {
                // Assumes the payload is a ValuesBean; any other object makes this cast throw
                // ClassCastException.
                val valuesBean =
                    eventBusModel.eventBusObject as GetLastSaleAttrBean.ValuesBean
                updatePitAttrId(valuesBean.attrValueId)
                refreshData()
            }
        }
    }

    override fun getPresenter(): SelectChannelPresenter {
        return SelectChannelPresenter(this)
    }

    private fun getChannel() {
        // Every fetch path, including load more, stops here when no spec was received.
        if (mSpecificationBean == null)return

        val specificationBean = mSpecificationBean!!
        val mergeStr = NumberUtil.getMergeStr(specificationBean.selectAttrId1, specificationBean.selectAttrId2)
        val getChannelRequest = GetChannelRequest(mergeStr, specificationBean.sourceScene, mCurrentPage)
        // The presenter delivers the result to getChannelSuccess.
        mIPresenter.getChannel(specificationBean.spuNo, getChannelRequest)
    }

    override fun getChannelSuccess(data: GetChannelBean) {
        // Kept so the header's service icon can open its link later.
        mGetChannelBean = data

        data.spu?.let {
            mSelectChannelHeaderView.findViewById<TextView>(R.id.tv_goods_title).text = it.title
            GlideUtil.showNetGifOrImage(this, it.mainPicUri, mSelectChannelHeaderView.findViewById(R.id.iv_goods_pic))
        }

        data.sku?.let {
            mSelectChannelHeaderView.findViewById<TextView>(R.id.tv_selected_size).text = getString(R.string.selected_text, it.currentSelectedText)
        }

        data.cnf?.titleEndorse?.let {
            GlideUtil.showNetGifOrImage(this, it.picUri, mSelectChannelHeaderView.findViewById(R.id.iv_service))
        }

        // 填充列表数据
        if (mCurrentPage == 1) {
            // Page 1 replaces all rows, and null rows are passed straight to setNewData. Later
            // pages append, with null turned into an empty list.
            srl_refresh_layout?.finishRefresh()
            mSelectChannelAdapter.setNewData(data.spuSkuStockChannelsPaginate?.rows)
        } else {
            srl_refresh_layout?.finishLoadMore()
            mSelectChannelAdapter.addData(data.spuSkuStockChannelsPaginate?.rows ?: ArrayList())
        }

        // 请求完当前页数据，判断当前页码与总页码之间的大小关系
        data.spuSkuStockChannelsPaginate?.let {
            // If totalPage is 3, the page 1 success moves mCurrentPage to 2, and the page 3
            // success leaves it at 3 and disables load more. When the paginate object is null,
            // neither happens.
            if (mCurrentPage >= it.totalPage) {
                srl_refresh_layout?.finishLoadMoreWithNoMoreData()
            } else {
                ++mCurrentPage
            }
        }

        // The empty layout is attached only after a load leaves the adapter with no rows.
        if (mSelectChannelAdapter.data.size == 0) {
            mSelectChannelAdapter.emptyView = mEmptyLayoutView
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_select_channel
    }

    override fun getScreenUrl(): String {
        return "goods_chanel"
    }

    override fun useEventBus(): Boolean {
        return true
    }

    companion object {
        const val M_SPECIFICATION_BEAN = "mSpecificationBean"

        /**
         * Public entry point; the bean goes in as a Serializable extra under M_SPECIFICATION_BEAN,
         * which initData casts back.
         */
        fun skip(context: Context, specificationBean: SpecificationBean) {
            val intent = Intent(context, SelectChannelActivity::class.java)
            intent.putExtra(M_SPECIFICATION_BEAN, specificationBean)
            context.startActivity(intent)
        }
    }
}
