/*
 * Binds one confirm-order group per row: an optional topic header that opens the
 * special-performance screen, a nested list of the group's goods shown through
 * OrderConfirmItemAdapter, and a discount line chosen by the topic type. Each bind rebuilds the
 * nested adapter and stores the holder in mViewHolder, so setLowPriceDay only changes the row
 * bound most recently.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderConfirmDetailBean.OrderGoodsBean
import com.qualenix.app.bean.OrderConfirmDetailBean.OrderGoodsItemBean
import com.qualenix.app.bean.OrderConfirmDetailBean.TopicInfoBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.widget.WrapLinearLayoutManager

/**
 * mContext is cast to Activity when the header or a goods row is clicked, so the adapter must be
 * built with an Activity context.
 */
class OrderConfirmGroupAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderGoodsBean>) : BaseAdapter<OrderGoodsBean>(mContext, mLayout,
    mDatas) {

    /**
     * Holder from the latest bind; while it is null, setLowPriceDay does nothing.
     */
    private var mViewHolder: BaseViewHolder? = null
    /**
     * Goods of the group bound last; it is empty when that group's goods are null.
     */
    private var mShopCarItem: List<OrderGoodsItemBean> = ArrayList()

    constructor(context: Context, listData: List<OrderGoodsBean>) : this(context, R.layout.item_order_confirm_group, listData)

    /*
   * 显示满减活动状态
   * */
    private fun showActiveStatus(isFull: Boolean, holder: BaseViewHolder, data: TopicInfoBean?) {
        // The discount block is made visible first. A reached threshold only darkens the text, and
        // the caller sets the wording after this call.
        holder.setVisiable(R.id.mLLFullDiscount, true)
        if (isFull) holder.retrieveView<TextView>(R.id.mTvActiveContent)
            .setTextColor(ContextCompat.getColor(mContext, R.color.color_222222))
        else {
            // When the threshold is not met, a non-empty noEnough hint becomes the text; without
            // one, the block goes to setInVisiable. Either way the text turns grey.
            if (data != null && data.noEnough?.isNotEmpty() == true)
                holder.setText(R.id.mTvActiveContent, data.noEnough)
            else holder.setInVisiable(R.id.mLLFullDiscount, false)
            holder.retrieveView<TextView>(R.id.mTvActiveContent)
                .setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
        }
    }

    /**
     * A positive day, e.g. 3, shows the row with "3" placed in low_price_day_desc; zero or a
     * negative day hides it.
     */
    fun setLowPriceDay(day: Int) {
        mViewHolder?.let {
            if (day > 0) {
                it.setVisiable(R.id.mLlLowPriceDay, true)
                it.setText(com.renrotia.shop.R.id.mTvLowPriceDay, mContext.getString(R.string.low_price_day_desc, day.toString()))
            } else it.setVisiable(R.id.mLlLowPriceDay, false)

        }
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderGoodsBean?) {
        mViewHolder = holder
        val topicInfo = data?.topicInfo

        if (topicInfo != null) {
            // The header appears only for a topic with a non-empty title. Without a topic or a
            // title, the header is hidden and the status icon goes to setInVisiable.
            if (topicInfo.title?.isNotEmpty() == true) {
                holder.setText(com.renrotia.shop.R.id.mTvTitle, topicInfo.title ?: "")
                holder.setVisiable(R.id.mLlSpecialTop, true)
                holder.retrieveView<View>(R.id.mLlSpecialTop).setOnClickListener {
                    SpecialPerformanceActivity.startActivity(
                        mContext as Activity,
                        topicInfo.id.toString()
                    )
                }
            } else {
                holder.setVisiable(R.id.mLlSpecialTop, false)
                holder.setInVisiable(R.id.mIvFullPriceStatus, false)
            }
        } else {
            holder.setVisiable(R.id.mLlSpecialTop, false)
            holder.setInVisiable(R.id.mIvFullPriceStatus, false)
        }


        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // another group's goods.
        val mRvGoods = holder.retrieveView<RecyclerView>(R.id.mRvCarGoodsList)
        mRvGoods.layoutManager = WrapLinearLayoutManager(mContext)
        mRvGoods.setHasFixedSize(true)
        mShopCarItem = data?.goods ?: ArrayList()
        val shopCarItemAdapter =
            OrderConfirmItemAdapter(mContext, mShopCarItem)
        mRvGoods.adapter = shopCarItemAdapter
        // A goods click opens goods detail tagged "order" with the item's id and topicId; each is
        // 0 when the position has no data.
        shopCarItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                GoodsDetailActivity.startActivity(
                    mContext as Activity, "order",
                    shopCarItemAdapter.getData(position)?.id ?: 0,
                    shopCarItemAdapter.getData(position)?.topicId ?: 0
                )

            }

        })
        // No topic or NO_ACTIVE hides the discount line, while any other unknown type leaves it as
        // the recycled row had it.
        if (topicInfo == null || topicInfo.type == "NO_ACTIVE") {
            holder.setInVisiable(R.id.mLLFullDiscount, false)
        } else if (topicInfo.type == "SUB_PRICE") {
            //满金额
            if (topicInfo.minPrice != 0 && topicInfo.yhPrice != 0) {
                showActiveStatus(true, holder, data?.topicInfo)
                holder.setText(R.id.mTvActiveContent,
                    "已享满" + topicInfo.minPrice + "元减" + topicInfo.yhPrice + "元")
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }
        } else if (topicInfo.type == "SUB_NUM") {
            //满数量
            if (topicInfo.minNum != 0 && topicInfo.yhNum != 0f) {
                showActiveStatus(true, holder, data?.topicInfo)
                holder.setText(R.id.mTvActiveContent,
                    "已享满" + topicInfo.minNum + "件打" + topicInfo.yhNum + "折")
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }

        }


    }

}
