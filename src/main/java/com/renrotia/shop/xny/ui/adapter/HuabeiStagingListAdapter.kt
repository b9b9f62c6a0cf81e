package com.renrotia.shop.xny.ui.adapter

import android.content.Context

import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.HuabeiStagingBean

/**
 * 花呗分期(可选)
 * Selectable instalment cell: the period label and the per-period text, framed when isCheck is
 * set. The parent sets isCheck and refreshes on item clicks.
 */
class HuabeiStagingListAdapter:BaseAdapter<HuabeiStagingBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<HuabeiStagingBean>
    constructor(mContext: Context, mLayout: Int, mDatas: List<HuabeiStagingBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }
    /**
     * Convenience constructor that uses the row layout of CouponStagingListAdapter.
     */
    constructor(context: Context, listData: List<HuabeiStagingBean>) : this(context,R.layout.item_coupon_staging_list,listData)


    /**
     * The second line shows periodText, or discountsText when periodText is empty. Both branches
     * set the background, because holders are reused.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: HuabeiStagingBean?) {
        holder.setText(R.id.mTVStagingAmount,data?.periodLabel?:"")
        holder.setText(R.id.mTVStagingMoney,if (data?.periodText.isNullOrEmpty()) data?.discountsText?:"" else data?.periodText)
        if (data?.isCheck == true) {
            holder.itemView.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_round_gray2)
        }
    }

}
