/*
 * Binds each OrderChildBean into a row of item_my_order_goods_list showing the image, name, spec,
 * price and quantity. Unlike OrderConfirmItemAdapter, it passes the price to price_num without
 * formatting it first.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.widget.ImageView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.OrderChildBean
import com.renrotia.shop.xny.utils.glide.GlideUtil

class OrderGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderChildBean>) :
        BaseAdapter<OrderChildBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<OrderChildBean>) :
            this(context, R.layout.item_my_order_goods_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderChildBean?) {
        GlideUtil.showNetImage(mContext, data?.goodsImg ?: "", holder.retrieveView(R.id.mIvGoodsImg) as ImageView,true)
        holder.setText(R.id.mTvGoodsName, data?.goodsName ?: "")
        holder.setText(R.id.mTvGoodsSpecs, data?.specItem ?: "")
        // The raw price, possibly null, goes straight into the format arguments, so how it renders
        // depends on price_num's format specifier.
        holder.setText(R.id.mTvGoodsPrice, mContext.getString(R.string.price_num, data?.price))
        // The amount is converted with toString, so 3 becomes "3" and null becomes "null".
        holder.setText(R.id.mTvGoodsNum, mContext.getString(R.string.goods_num, data?.amount.toString()))
    }
}
