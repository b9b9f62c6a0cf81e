/*
 * Binds each installment option's label and full-text fields into the two text views of
 * item_coupon_staging_list. A null bean or field shows empty text.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context

import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.HuabeiStagingBean

/**
 * 花呗分期
 */
class CouponStagingListAdapter:BaseAdapter<HuabeiStagingBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<HuabeiStagingBean>
    constructor(mContext: Context, mLayout: Int, mDatas: List<HuabeiStagingBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }
    /**
     * Fixes the row layout to item_coupon_staging_list.
     */
    constructor(context: Context, listData: List<HuabeiStagingBean>) : this(context,R.layout.item_coupon_staging_list,listData)


    override fun onChildBindViewHolder(holder: BaseViewHolder, data: HuabeiStagingBean?) {
        holder.setText(R.id.mTVStagingAmount,data?.periodLabel?:"")
        holder.setText(R.id.mTVStagingMoney,data?.period_full_text?:"")

    }

}
