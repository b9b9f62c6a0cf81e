/*
 * Binds one coupon per row on the goods detail coupon list: the formatted discount amount, the
 * expiry date, the title, the minimum-spend condition, and a best mark on the first row only. Each
 * field is set in both branches of its condition so that recycled rows show no stale values.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.widget.TextView

import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.xny.utils.TimeUtils

/**
 * 商品详情-优惠券列表
 */
class DetailCouponListAdapter:BaseAdapter<CouponBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<CouponBean>
    constructor(mContext: Context, mLayout: Int, mDatas: List<CouponBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }
    /**
     * Fixes the row layout to item_detail_coupon_list.
     */
    constructor(context: Context, listData: List<CouponBean>) : this(context,R.layout.item_detail_coupon_list,listData)


    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CouponBean?) {

        // yhPrice is put into the price_num string, and StringUtil.getHandlePriceText then styles
        // the result with the given arguments.
        holder.retrieveView<TextView>(R.id.mTvCouponNum).text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num,"${data?.yhPrice}"),14,0,1)

        // A zero end date leaves the time text empty.
        if (data != null && 0L != data.useEDate) {
            // The end date is formatted as year.month.day with dots and placed into the
            // validity_day string.
            val useETime = mContext.getString(R.string.validity_day, TimeUtils.date2String(data.useEDate, "yyyy.MM.dd"))
            holder.setText(R.id.mTvCouponTime, useETime)
        } else {
            holder.setText(R.id.mTvCouponTime, "")
        }

        holder.setText(R.id.mTvUseCouponLimit, data?.title ?: "")

        // Only the row at position 0 shows the best mark.
        holder.setVisiable(R.id.MivBest, holder.adapterPosition == 0)

        // A minimum price of 0 shows the can_use text. Any other value fills coupon_use_condition
        // with that amount.
        if (data != null && data.minPrice == 0) {

            holder.setText(R.id.mTvCouponCondition, mContext.getString(R.string.can_use))
        } else {
            holder.setText(R.id.mTvCouponCondition, mContext.getString(R.string.coupon_use_condition, "${data?.minPrice}"))
        }

    }

}
