/*
 * Binds each OrderGoodsBean group on the order confirmation screen. Each group gets a header from
 * topicInfo, a nested goods list backed by OrderConfirmItemAdapter, and an activity line chosen by
 * topicInfo.type. Every bind stores its holder in mViewHolder, which setLowPriceDay later reads.
 * That call therefore affects only the most recently bound group and does nothing before the first
 * bind. showActiveStatus sets the icon and text colour for the reached and not-reached states. For
 * reached states, onChildBindViewHolder then writes the text itself.
 */
package com.renrotia.shop.xny.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean.OrderGoodsBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean.OrderGoodsItemBean
import com.renrotia.shop.xny.bean.OrderConfirmDetailBean.TopicInfoBean
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.widget.WrapLinearLayoutManager

class OrderConfirmGroupAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderGoodsBean>) :
        BaseAdapter<OrderGoodsBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<OrderGoodsBean>) :
            this(context, R.layout.item_order_confirm_group, listData)

    /**
     * Holds the last holder passed to onChildBindViewHolder and stays null until the first bind.
     */
    private var mViewHolder: BaseViewHolder? = null

    /**
     * First makes the icon and text visible. When isFull, it applies the reached colour and icon
     * but leaves the text to the caller. Otherwise it shows data.noEnough when that is non-empty,
     * or else hides both views. In both of those cases it still sets the unreduced icon and grey
     * colour.
     */
    private fun showActiveStatus(isFull: Boolean, holder: BaseViewHolder, data: TopicInfoBean?) {
        holder.setVisiable(R.id.mIvFullPriceStatus, true)
        holder.setVisiable(R.id.mTvActiveContent, true)
        if (isFull) {
            val mTvActiveContent = holder.retrieveView(R.id.mTvActiveContent) as TextView
            mTvActiveContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
            val mIvFullPriceStatus = holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView
            mIvFullPriceStatus.setImageResource(R.mipmap.icon_reduced_activie)
        } else {
            if (data != null && !data.noEnough.isNullOrEmpty()) {
                val activeStr = data.noEnough
                holder.setText(R.id.mTvActiveContent, activeStr)
            } else {
                holder.setVisiable(R.id.mIvFullPriceStatus, false)
                holder.setVisiable(R.id.mTvActiveContent, false)
            }
            val mIvFullPriceStatus = holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView
            mIvFullPriceStatus.setImageResource(R.mipmap.icon_un_reduced_active)
            val mTvActiveContent = holder.retrieveView(R.id.mTvActiveContent) as TextView
            mTvActiveContent.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
        }
    }

    /**
     * Holds the goods of the group bound last. It is reassigned on every bind and handed to the
     * nested adapter.
     */
    private var mShopCarItem: List<OrderGoodsItemBean> = ArrayList()
    /**
     * For example, day 3 shows the block with low_price_day_desc formatted with "3". Zero or a
     * negative day hides the block.
     */
    fun setLowPriceDay(day:Int){
        if(null!=mViewHolder){
            if(day>0){
                mViewHolder!!.setVisiable(R.id.mLlLowPriceDay, true)
                mViewHolder!!.setText(R.id.mTvLowPriceDay, mContext.getString(R.string.low_price_day_desc,day.toString()))
            }else{
                mViewHolder!!.setVisiable(R.id.mLlLowPriceDay, false)
            }
        }
    }
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderGoodsBean?) {
        mViewHolder=holder
        val topicInfo = data?.topicInfo
        // The header is shown only when topicInfo exists and has a non-empty title. In every other
        // case both the header and the status icon are hidden.
        if (null != topicInfo) {
            if (!topicInfo.title.isNullOrEmpty()) {
                holder.setText(R.id.mTvCarGroupName,topicInfo.title ?: "")
                holder.setVisiable(R.id.mLlSpecialTop,true)
                holder.retrieveView<View>(R.id.mLlSpecialTop).setOnClickListener {

                }
            } else {
                holder.setVisiable(R.id.mLlSpecialTop, false)
                holder.setVisiable(R.id.mIvFullPriceStatus, false)
            }
        } else {
            holder.setVisiable(R.id.mLlSpecialTop, false)
            holder.setVisiable(R.id.mIvFullPriceStatus, false)
        }
        // The nested list gets a new layout manager and adapter on every bind, so a recycled
        // holder lists the current group's goods.
        val mRvCarGoodsList = holder.retrieveView(R.id.mRvCarGoodsList) as RecyclerView
        mRvCarGoodsList.layoutManager = WrapLinearLayoutManager(mContext)
        mRvCarGoodsList.setHasFixedSize(true)
        mShopCarItem = data?.goods ?: ArrayList()
        val shopCarItemAdapter = OrderConfirmItemAdapter(mContext, mShopCarItem)
        mRvCarGoodsList.adapter = shopCarItemAdapter
        shopCarItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // If getData returns null, GoodsDetailActivity receives id 0 and topicId 0. The
                // cast requires mContext to be an Activity.
                GoodsDetailActivity.startActivity(mContext as Activity, "order",shopCarItemAdapter.getData(position)?.id?:0,shopCarItemAdapter.getData(position)?.topicId?:0)
            }
        })
        // A missing topicInfo or type NO_ACTIVE hides both the status icon and the activity text.
        if(null==topicInfo||topicInfo.type=="NO_ACTIVE"){
            holder.setVisiable(R.id.mIvFullPriceStatus,false)
            holder.setVisiable(R.id.mTvActiveContent,false)
        }else if(topicInfo.type=="SUB_PRICE"){
            // The reached state requires both minPrice and yhPrice to be nonzero. For example, 100
            // and 10 show the reached style with text containing 100 and 10. If either is 0, the
            // noEnough handling applies instead.
            if (topicInfo.minPrice != 0 && topicInfo.yhPrice != 0) {
                showActiveStatus(true, holder, data?.topicInfo)
                // This text must be set after showActiveStatus, because its isFull branch does not
                // set any text.
                holder.setText(R.id.mTvActiveContent, "已享满${topicInfo.minPrice}元减${topicInfo.yhPrice}元")
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }
        }else if(topicInfo.type=="SUB_NUM"){
            // yhNum is compared as a Float against 0f, while minNum is an Int. For example, minNum
            // 2 and yhNum 8.5 build text containing 2 and 8.5.
            if (topicInfo.minNum != 0 && topicInfo.yhNum != 0f) {
                showActiveStatus(true, holder, data?.topicInfo)
                holder.setText(R.id.mTvActiveContent, "已享满${topicInfo.minNum}件打${topicInfo.yhNum}折")
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }
        }
    }
}
