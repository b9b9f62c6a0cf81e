/*
 * Binds one goods line of a confirm-order group, filling in its image, title, spec name, quantity
 * and formatted price. Missing text fields show as empty strings. OrderConfirmGroupAdapter creates
 * it with each group's goods.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderConfirmDetailBean.OrderGoodsItemBean
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.glide.GlideUtil

class OrderConfirmItemAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderGoodsItemBean>) : BaseAdapter<OrderGoodsItemBean>(mContext, mLayout,
    mDatas) {

    constructor(context: Context, listData: List<OrderGoodsItemBean>) : this(context, R.layout.item_order_confirm_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderGoodsItemBean?) {
        GlideUtil.showNetImage(mContext,
            data?.pic ?: "",
            holder.retrieveView(com.renrotia.shop.R.id.mIvGoodsImg), true)
        holder.setText(com.renrotia.shop.R.id.mTvTitle, data?.title ?: "")
        holder.setText(R.id.mTvGoodsAttr, data?.specName ?: "")
        // The quantity is "x" followed by the amount, so amount 2 shows x2.
        holder.retrieveView<TextView>(R.id.mTvGoodsNumber).text = "x${data?.amount}"
        // A missing price is formatted as 0.0 before it is placed in price_num.
        holder.setText(com.renrotia.shop.R.id.mTvGoodsPrice, mContext.getString(R.string.price_num, ViewUtils.formatePrice(data?.price
            ?: 0.0)))
    }

}
