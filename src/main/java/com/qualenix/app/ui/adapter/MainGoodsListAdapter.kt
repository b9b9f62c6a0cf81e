/*
 * Binds one home-screen goods topic per row: a network image, the title, the remaining time until
 * the end date, and a promotion summary built from the parallel discount lists in MainTopicBean.
 * The promotion text depends on activeType, and every branch sets mTvReducedActive, so a reused
 * row never keeps the previous item's text. Each bind also reports a tracking event to the host.
 * The host is either GoodsListActivity, found by checking mContext, or the HomeFragment handed to
 * the secondary constructor.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.GoodsListActivity
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 首页 商品列表
 */
class MainGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<MainTopicBean>) :
    BaseAdapter<MainTopicBean>(mContext, mLayout, mDatas) {

    /**
     * Stays null unless the secondary constructor receives a fragment, and then the fragment
     * tracking call below does nothing.
     */
    private  var mHomeFragment: HomeFragment? = null

    /**
     * Fixes the row layout to item_main_goods_list, so callers pass only the data and, optionally,
     * the home fragment.
     */
    constructor(
        context: Context,
        listData: List<MainTopicBean>, homeFragment: HomeFragment?=null
    ) : this(
        context,
        R.layout.item_main_goods_list,
        listData) {
        mHomeFragment = homeFragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainTopicBean?) {
        GlideUtil.showNetImage(
            mContext,
            data?.pic ?: "",
            holder.retrieveView(R.id.mIvGoodsImg) as ImageView
        )
        holder.setText(R.id.mTvGoodsTitle, data?.title ?: "")
        // A missing end date is passed on as an empty string, and TimeUtils decides how that
        // parses.
        val date = TimeUtils.string2Date(data?.eDate ?: "")
        val times = TimeUtils.getDistanceTime(date)
        // A distance below 1 shows the under-one-day text, and anything else fills the count into
        // remind_day. For example, 3 becomes the remind_day text with "3".
        if (times < 1) {
            holder.setText(R.id.mTvTimeLimit, mContext.getString(R.string.not_enough_1_day))
        } else {
            holder.setText(R.id.mTvTimeLimit, mContext.getString(R.string.remind_day, times.toString()))
        }

        //活动类型，0-满减，1-满折
        if (data?.activeType == 0) {
            val appDiscountsFullPrice = data.appDiscountsFullPrice
            val appDiscountsUsePrice = data.appDiscountsUsePrice
            if (appDiscountsFullPrice.isNullOrEmpty() || appDiscountsUsePrice.isNullOrEmpty()) {
                holder.setText(R.id.mTvReducedActive, "")
            } else {

                val builder = StringBuilder()
                // The two lists are read pairwise by index. Full [100, 200] with use [10, 30]
                // builds "满100减10、满200减30、".
                for (i in 0 until appDiscountsFullPrice.size) {
                    builder.append("满").append(appDiscountsFullPrice[i])
                    builder.append("减").append(appDiscountsUsePrice[i]).append("、")
                }
                // Removes the trailing separator. This only runs after the non-empty check, so the
                // builder always has at least one character.
                val substring = builder.substring(0, builder.length - 1)
                holder.setText(R.id.mTvReducedActive, substring)
            }
        } else if (1 == data?.activeType) {
            //满折
            val appDiscountsFullNum = data.appDiscountsFullNum
            val appDiscountsFullRebate = data.appDiscountsFullRebate

            if (appDiscountsFullRebate.isNullOrEmpty() ||   appDiscountsFullNum.isNullOrEmpty()) {
                holder.setText(R.id.mTvReducedActive, "")
            } else {
                val builder = StringBuilder()
                // Builds "满N件打R折" for each pair. For example, count 2 with rebate 8 gives
                // "满2件打8折".
                for (i in 0 until appDiscountsFullNum.size) {
                    builder.append("满").append(appDiscountsFullNum[i])
                    builder.append("件打").append(appDiscountsFullRebate[i])
                    builder.append("折").append("、")
                }
                val substring = builder.substring(0, builder.length - 1)
                holder.setText(R.id.mTvReducedActive, substring)
            }
        } else {
            // Unknown types and null data clear the label.
            holder.setText(R.id.mTvReducedActive, "")
        }

        if (mContext is GoodsListActivity) {
            // In GoodsListActivity, the adapter position is reported unchanged.
            mContext.trackClickEvent(false,holder.adapterPosition, data?.id.toString())
        }
        // The fragment event uses the position minus one, which differs by one from the activity
        // call above.
        mHomeFragment?.trackViewEvent(false, holder.adapterPosition - 1,
            "activity_list",5, data?.id.toString(),
            "activity",Constant.APP_CLASS_NAME+ "SpecialPerformanceActivity")



    }
}
