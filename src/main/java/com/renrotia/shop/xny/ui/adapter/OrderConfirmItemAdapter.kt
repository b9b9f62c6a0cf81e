/*
 * Binds each OrderGoodsItemBean into a goods row showing a network image, title, spec name,
 * quantity and formatted price. OrderConfirmGroupAdapter creates one of these adapters per group
 * for its nested list, and the secondary constructor supplies item_order_confirm_list as the
 * layout.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean.OrderGoodsItemBean
import com.renrotia.shop.xny.utils.ViewUtils
import com.renrotia.shop.xny.utils.glide.GlideUtil

class OrderConfirmItemAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderGoodsItemBean>) :
        BaseAdapter<OrderGoodsItemBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<OrderGoodsItemBean>) :
            this(context, R.layout.item_order_confirm_list, listData)
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderGoodsItemBean?) {
        // A null bean or pic passes an empty URL to GlideUtil.showNetImage.
        GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIvCarGoodsPic) as ImageView,true)
        holder.setText(R.id.mTvCarGoodsName, (data?.title ?: ""))
        holder.setText(R.id.mTvGoodsAttr, (data?.specName ?: ""))
        val mTvGoodsNumber = holder.retrieveView(R.id.mTvGoodsNumber) as TextView
        // An amount of 2 shows x2. A null amount shows xnull.
        mTvGoodsNumber.text = "x${data?.amount}"
        // A null price defaults to 0.0 and is passed through ViewUtils.formatePrice before filling
        // price_num.
        holder.setText(R.id.mTvOriginPrice, mContext.getString(R.string.price_num, ViewUtils.formatePrice(data?.price
                ?: 0.0)))
    }
}
