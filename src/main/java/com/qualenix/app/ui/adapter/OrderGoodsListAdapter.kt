/*
 * Binds one goods row of an order list from an OrderChildBean: image, name, spec item, price and
 * quantity. Missing text fields become empty strings. The price goes into price_num without
 * formatting.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderChildBean
import com.qualenix.app.utils.glide.GlideUtil

class OrderGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderChildBean>) : BaseAdapter<OrderChildBean>(mContext, mLayout,
    mDatas) {

    constructor(context: Context, listData: List<OrderChildBean>) : this(context, R.layout.item_my_order_goods_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderChildBean?) {

        GlideUtil.showNetImage(mContext, data?.goodsImg ?: "", holder.retrieveView<ImageView>(com.renrotia.shop.R.id.mIvOrderGoodsImg),true)
        holder.setText(com.renrotia.shop.R.id.mTvGoodsTitle, data?.goodsName ?: "")
        holder.setText(com.renrotia.shop.R.id.mTvSpecKey, data?.specItem ?: "")
        holder.setText(com.renrotia.shop.R.id.mTvGoodsPrice, mContext.getString(R.string.price_num,data?.price))
        // The amount is turned into text before formatting, so 3 is passed to goods_num as "3".
        holder.setText(com.renrotia.shop.R.id.mTvGoodsNum, mContext.getString(R.string.goods_num,"${data?.amount}"))
    }

}
