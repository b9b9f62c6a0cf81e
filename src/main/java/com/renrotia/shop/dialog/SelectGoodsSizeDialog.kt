/*
 * Lets the user pick an in-stock size for a product spec. initData asks the presenter for the sale
 * attributes. getLastSaleAttrSuccess keeps the response, fills a four-column grid with the first
 * attribute group's values, preselects the one matching the current choice, and shows the title,
 * picture and service badge. Tapping an in-stock size stores it in UserConstants, marks it in the
 * adapter, dismisses the dialog and posts SELECT_SIZE_EVENT. An out-of-stock size shows a toast
 * instead.
 */
package com.renrotia.shop.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpDialog
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.bean.SpecificationBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.SelectGoodsSizePresenter
import com.renrotia.shop.mvp.viewImp.SelectGoodsSizeView
import com.renrotia.shop.request.GetLastSaleAttrRequest
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.adapter.GoodsSizeDetailsAdapter
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.ToastUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.dialog_select_goods_size.*

/**
 * 选择尺寸详情
 */
class SelectGoodsSizeDialog :
        BaseMvpDialog<SelectGoodsSizePresenter>(), SelectGoodsSizeView, View.OnClickListener {

    // The spec travels in the arguments, so a dialog that the system recreates loads it again.
    private val mSpecificationBean by lazy { requireArguments().getSerializable("specificationBean") as SpecificationBean }

    companion object {
        fun getInstance(specificationBean: SpecificationBean): SelectGoodsSizeDialog {
            return SelectGoodsSizeDialog().apply { arguments = Bundle().apply { putSerializable("specificationBean", specificationBean) } }
        }
    }

    private val mGoodsSizeDetailsAdapter by lazy { GoodsSizeDetailsAdapter(ArrayList()) }
    // Null until getLastSaleAttrSuccess runs, so tapping the service icon does nothing before the
    // response arrives.
    private var mGetLastSaleAttrBean: GetLastSaleAttrBean? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_select_goods_size
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun initView(view: View) {
        val gridLayoutManager = GridLayoutManager(context, 4)
        rv_goods_size?.layoutManager = gridLayoutManager
        rv_goods_size?.adapter = mGoodsSizeDetailsAdapter
        mGoodsSizeDetailsAdapter.setOnItemChildClickListener { adapter, clickedView, position ->
            (adapter.getItem(position) as GetLastSaleAttrBean.ValuesBean?)?.let {
                when (clickedView?.id) {
                    R.id.cl_size_details_root -> {
                        // Stock is compared as a string, so any value other than exactly "0",
                        // including an empty one, counts as in stock.
                        if (it.stockQty != "0") {
                            // goodsType 0 routes the chosen name into the shoe field, and any
                            // other type routes it into otherPitSize2.
                            if (GoodsDetailsActivity.goodsType == 0) {
                                UserConstants.shoesPitSize = it.name
                            } else {
                                UserConstants.otherPitSize2 = it.name
                            }
                            mGoodsSizeDetailsAdapter.updatePitPosition(position)

                            // isKip is set only when the dialog is hosted by GoodsDetailsActivity.
                            // It is set before the event is posted, so receivers see the flag on
                            // the same object.
                            if (context is GoodsDetailsActivity) {
                                it.isKip = true
                            }
                            dismiss()
                            // The bean itself travels in the event, so receivers get the tapped
                            // value with its name and stock.
                            BusUtil.post(EventBusModel("SELECT_SIZE_EVENT", it))
                        } else {
                            ToastUtil.showToastShort(context,
                                    getString(R.string.arrival_notice))
                        }
                    }
                }

            }
        }
        iv_close?.setOnClickListener(this)
        iv_goods_service?.setOnClickListener(this)
    }

    override fun initData() {
        getLastSaleAttr()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //关闭
            R.id.iv_close -> {
                dismiss()
            }
            //服务说明
            R.id.iv_goods_service -> {
                mGetLastSaleAttrBean?.let {
                    it.cnf?.apply {
                        titleEndorse?.link?.let { link -> UrlUtil.processUrl(context, link) }
                    }
                }
            }
        }
        // Every click is tracked, including close and a service tap with no link.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getPresenter(): SelectGoodsSizePresenter {
        return SelectGoodsSizePresenter(this)
    }

    private fun getLastSaleAttr() {
        val selectAttrId1: String
        val selectAttrId2: String
        // With more than one sale attribute, both selected IDs pass as they are. With one, the
        // single ID moves to the second slot and the first is empty. For example, spuSaleAttrsSize
        // 1 with selectAttrId1 "A" sends ("", "A").
        if (mSpecificationBean.spuSaleAttrsSize > 1) {
            selectAttrId1 = mSpecificationBean.selectAttrId1
            selectAttrId2 = mSpecificationBean.selectAttrId2
        } else {
            selectAttrId2 = mSpecificationBean.selectAttrId1
            selectAttrId1 = ""
        }
        mIPresenter.getLastSaleAttr(mSpecificationBean.spuNo, GetLastSaleAttrRequest(mSpecificationBean.saleAttrId,
                selectAttrId1, mSpecificationBean.sourceScene, selectAttrId2))
    }

    override fun getLastSaleAttrSuccess(data: GetLastSaleAttrBean) {
        mGetLastSaleAttrBean = data
        // The current choice is combined by NumberUtil.getMergeStr from the spec's two selected
        // IDs and is used only to find the value to preselect.
        val mergeStr = NumberUtil.getMergeStr(mSpecificationBean.selectAttrId1, mSpecificationBean.selectAttrId2)


        // Only the first attribute group (index 0) feeds the grid. A null or empty list leaves the
        // grid unchanged.
        if (data.spuSaleAttrs != null && data.spuSaleAttrs.size > 0) {
            data.spuSaleAttrs[0].values?.let {
                if (!TextUtils.isEmpty(mergeStr)) {
                    for ((index, valuesBean) in it.withIndex()) {
                        // The match is by substring containment, not equality, and break keeps the
                        // first matching index.
                        if (mergeStr.contains(valuesBean.attrValueId)) {
                            // The preselected index is set before setNewData, so the adapter
                            // already has it when the new rows bind.
                            mGoodsSizeDetailsAdapter.initPositionNumber(index)
                            break
                        }
                    }
                }
                // The values are shown even when nothing is preselected because mergeStr is empty
                // or has no match.
                mGoodsSizeDetailsAdapter.setNewData(it)
            }
        }

        data.spu?.let {
            tv_goods_title?.text = it.title
            GlideUtil.showNetGifOrImage(context, it.mainPicUri, iv_goods_pic)
        }
        // The service badge image loads only when the response carries a titleEndorse. Its link is
        // read later in onClick.
        data.cnf?.apply {
            titleEndorse?.let {
                GlideUtil.showNetGifOrImage(context, it.picUri, iv_goods_service)
            }
        }
    }

}
