/*
 * Binds one favorited product per row: the image, the title, a styled sale price and a
 * struck-through original price. It routes touches to mOnItemClickListener, which is inherited
 * from BaseAdapter. A plain tap calls onItemClick. The delete icon and a long press both call
 * onItemLongClick, so the host handles deletion in that one callback. When hosted in
 * MyCollectListActivity, each bind also sends a tracking event.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MyCollectGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.MyCollectListActivity
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 商品收藏列表
 */
class MyCollectListAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<MyCollectGoodsBean>
) : BaseAdapter<MyCollectGoodsBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<MyCollectGoodsBean>) : this(
        context,
        R.layout.item_collect_list,
        listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MyCollectGoodsBean?) {
        // The extra true flag goes to GlideUtil unchanged.
        GlideUtil.showNetImage(
            mContext,
            data?.pic ?: "",
            (holder.retrieveView(R.id.mIvActiveGoodsImg) as ImageView),true
        )

        holder.setText(R.id.mTvGoodsTitle, data?.title ?: "")
        //销售价
        val tvGoodsRealPrice = holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView
        // The sale price is first put into the price_num string and then restyled by
        // StringUtil.getHandlePriceText.
        tvGoodsRealPrice.text = StringUtil.getHandlePriceText(
            mContext.getString(R.string.price_num,data?.price.toString()),
            12,
            0,
            1
        )

        //原价
        val tvGoodsOldPrice = holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
        // A null markeyPrice is formatted as "null", because toString is called on a nullable
        // value.
        tvGoodsOldPrice.text = mContext.getString(R.string.price_num,data?.markeyPrice.toString())
        val tvGoodsOldPriceflags = tvGoodsOldPrice.paint
        // The strike-through flag is OR'd in, so the other paint flags are kept.
        tvGoodsOldPriceflags.flags = tvGoodsOldPriceflags.flags or Paint.STRIKE_THRU_TEXT_FLAG



        holder.retrieveView(R.id.mClContent).setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it follows
            // later moves in the list.
            mOnItemClickListener?.onItemClick(holder.adapterPosition)
        }
        // 删除收藏
        holder.retrieveView(R.id.mIVDelete).setOnClickListener {
            // Deletion reuses the long-press callback rather than having its own.
            mOnItemClickListener?.onItemLongClick(holder.adapterPosition)
        }

        holder.retrieveView(R.id.mClContent).setOnLongClickListener {
            mOnItemClickListener?.onItemLongClick(holder.adapterPosition)
            // Returning true consumes the long press, so a normal click does not also fire
            // afterwards.
            return@setOnLongClickListener true
        }

        if (mContext is MyCollectListActivity) {
            // The position passed here is the raw adapter position, with no offset.
            mContext.trackClickEvent(false,data?.id.toString(),  holder.adapterPosition,Constant.APP_CLASS_NAME+ "GoodsDetailActivity")
        }

    }
}
