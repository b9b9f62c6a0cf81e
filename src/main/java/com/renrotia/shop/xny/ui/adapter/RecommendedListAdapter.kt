/*
 * Binds recommended-goods cards and reports exposure and click analytics for each one.
 * onChildBindViewHolder first resets every optional view. It then picks one activity type from the
 * item's active list and shows that type's badges. It wires click listeners and logs an exposure
 * through trackClickEvent with isClick false, while the listeners log with isClick true and then
 * call resetSellFrom. mReferType is set by the secondary constructor and decides the page_type,
 * whether detail screens get a "recommend" sell type, and what resetSellFrom stores. mOrderSn and
 * mOrderStatus add order context to every event, and onViewAttachedToWindow makes view type 0 rows
 * span a staggered grid.
 */
package com.renrotia.shop.xny.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renrotia.shop.R
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.utils.SensorsEventUtils
import com.renrotia.shop.xny.utils.SharedPreferenceUtil
import com.renrotia.shop.xny.utils.glide.GlideUtil

import org.json.JSONObject

/**
 * <pre>
 *  desc : 推荐商品列表
 * </pre>
 */
class RecommendedListAdapter(private val mContext: Context,
                             private val mLayout: Int,
                             private val mDatas: List<RecommendedBean>
) : BaseAdapter<RecommendedBean>(mContext, mLayout, mDatas) {

    /**
     * 1：搜索推荐 2、我的订单推荐 3、订单详情推荐
     */
    private var mReferType: Int = 0

    //我的订单状态
    private var mOrderStatus: String? = null
    //订单号
    private var mOrderSn: String? = null

    /**
     * Fixes the layout to item_recommend_list. With the default referType 0, getPageType returns
     * "", so trackClickEvent sends nothing and resetSellFrom stores nothing. A null orderSn leaves
     * item_type and item_id out of every event.
     */
    constructor(context: Context, listData: List<RecommendedBean>, referType: Int = 0, orderSn: String? = null)
            : this(context, R.layout.item_recommend_list, listData) {
        this.mReferType = referType
        this.mOrderSn = orderSn
    }

    /**
     * 订单状态
     */
    fun setOrderStatus(orderStatus: String?) {
        // Read as page_attr each time trackClickEvent runs. Exposures logged while earlier rows
        // were bound keep the value that was set at that time.
        mOrderStatus = orderStatus
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: RecommendedBean?) {

        GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIvRecommendImg), true)

        holder.setText(R.id.mTvTitle, data?.title ?: "")

        // Promotion items show promotionPrice and all others show price. A null data falls to the
        // else branch and formats a null price.
        if (data != null && data.isPromotion) {
            holder.setText(R.id.mTvPromotePrice, mContext.getString(R.string.price_num, data.promotionPrice))
        } else {
            holder.setText(R.id.mTvPromotePrice, mContext.getString(R.string.price_num, data?.price))
        }

        holder.setText(R.id.mTvMarkeyPrice, mContext.getString(R.string.price_num, data?.markeyPrice))

        holder.setText(R.id.mTvSaleNum, mContext.getString(R.string.get_goods_number, data?.sales.toString()))

        // The flag is OR'd in, so the paint's other flags stay. It is never cleared on recycled
        // holders, which matches every row striking through its market price.
        val paint = holder.retrieveView<TextView>(R.id.mTvMarkeyPrice).paint
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        //判断不同类型的活动

        val active = data?.active ?: mutableListOf()
        // A "new" or "limit_active" entry ends the scan at once, but "topic" is only remembered
        // and a later entry can replace it. For example, [topic, limit_active] gives
        // "limit_active", [new, limit_active] gives "new", and a list with no known type gives "",
        // which takes the else branch.
        var type = ""
        for (bean in active) {
            if (bean.type.equals("new")) {
                type = "new"
                break
            } else if (bean.type.equals("limit_active")) {
                type = "limit_active"
                break
            } else if(bean.type.equals("topic")) {
                type = "topic"
            }
        }

        // Holders are recycled, so every optional view is hidden and the sale count is shown
        // before each branch turns on what it needs. Without this reset, a row could keep the
        // badges of an item bound before it.
        holder.setVisiable(R.id.mIvSecondKillNew, false)
        holder.setVisiable(R.id.mIvActiveFlag, false)
        holder.setVisiable(R.id.mViewBg, false)
        holder.setVisiable(R.id.mTvImmediatelyBuy, false)
        holder.setVisiable(R.id.mTvActiveDesc, false)
        holder.setVisiable(R.id.mTvSecondKillPrice, false)
        holder.setVisiable(R.id.mTvSaleNum, true)

        when (type) {
            "new" -> {
                holder.setVisiable(R.id.mIvSecondKillNew, true)
                holder.setVisiable(R.id.mIvActiveFlag, true)
                holder.setVisiable(R.id.mTvSecondKillPrice, true)
                holder.retrieveView<ImageView>(R.id.mIvSecondKillNew).setImageResource(R.mipmap.icon_recommend_new)
                holder.retrieveView<ImageView>(R.id.mIvActiveFlag).setImageResource(R.mipmap.icon_new_special_price)
                // For new-customer items this listener only logs the click and stores the sell
                // source. It starts no screen itself.
                holder.mContentView.setOnClickListener {
                    // Subtracting one when a header exists counts positions from the first data
                    // row. trackClickEvent adds one back, so the first item below a header reports
                    // material_position "1".
                    var index = if (hasHeader()) {
                        holder.adapterPosition - 1
                    } else {
                        holder.adapterPosition
                    }
                    trackClickEvent(true, index, data?.id.toString(), "new_customer", "", Constant.APP_CLASS_NAME + "NewYorkerActivity")
                    resetSellFrom()
                }
                holder.setText(R.id.mTvSecondKillPrice, mContext.getString(R.string.new_user_price))
                setSearchBg(holder, R.drawable.shape_recommend_new_gredient_bg)
                // Read at bind time and logged as an exposure. This happens on every bind, so
                // rebinding a row logs it again.
                var index = if (hasHeader()) {
                    holder.adapterPosition - 1
                } else {
                    holder.adapterPosition
                }
                trackClickEvent(false, index, data?.id.toString(), "new_customer", "", Constant.APP_CLASS_NAME + "NewYorkerActivity")
                // New-customer and seckill cards hide the sale count and show the buy label
                // instead.
                holder.setVisiable(R.id.mTvSaleNum, false)
                holder.setVisiable(R.id.mTvImmediatelyBuy, true)
            }

            "limit_active" -> {
                holder.setVisiable(R.id.mIvSecondKillNew, true)
                holder.setVisiable(R.id.mIvActiveFlag, true)
                holder.setVisiable(R.id.mTvSecondKillPrice, true)
                holder.retrieveView<ImageView>(R.id.mIvSecondKillNew).setImageResource(R.mipmap.icon_second_kill)
                holder.retrieveView<ImageView>(R.id.mIvActiveFlag).setImageResource(R.mipmap.icon_limit_kill_price)
                // Same as the new-customer case, but with seckill images, the "seckilling"
                // material type and the LimitSecondKillActivity link.
                holder.mContentView.setOnClickListener {
                    var index = if (hasHeader()) {
                        holder.adapterPosition - 1
                    } else {
                        holder.adapterPosition
                    }
                    trackClickEvent(true, index, data?.id.toString(), "seckilling", "", Constant.APP_CLASS_NAME + "LimitSecondKillActivity")
                    resetSellFrom()
                }
                holder.setText(R.id.mTvSecondKillPrice, mContext.getString(R.string.second_kill_price))
                setSearchBg(holder, R.drawable.shape_recommend_limit_gredient_bg)
                var index = if (hasHeader()) {
                        holder.adapterPosition - 1
                    } else {
                        holder.adapterPosition
                    }
                trackClickEvent(false, index, data?.id.toString(), "seckilling", "", Constant.APP_CLASS_NAME + "LimitSecondKillActivity")
                holder.setVisiable(R.id.mTvSaleNum, false)
                holder.setVisiable(R.id.mTvImmediatelyBuy, true)
            }

            "topic" -> {
                var sellTypeNew: String? = null
                var sellFromNew: String? = null
                // Refer types 1 to 6 pass "recommend" and the item id as the sell type and sell
                // source to the detail screen, and any other type passes nulls. If data is null,
                // id.toString() yields the text "null".
                if (mReferType == 1 || mReferType == 2 || mReferType == 3 || mReferType == 4 || mReferType == 5 || mReferType == 6) {
                    sellTypeNew = "recommend"
                    sellFromNew = data?.id.toString()
                }
                holder.mContentView.setOnClickListener {
                    // Clicking requires mContext to be an Activity or the cast throws
                    // ClassCastException. trackClickEvent goes further and requires a
                    // BaseActivity.
                    GoodsDetailActivity.startActivity(mContext as Activity, "like", data?.id ?: 0, 0, sellTypeNew, sellFromNew)
                    var index = if (hasHeader()) {
                        holder.adapterPosition - 1
                    } else {
                        holder.adapterPosition
                    }
                    trackClickEvent(true, index, data?.id.toString(), "product", data?.title ?: "", Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                    resetSellFrom()
                }
                val topicSubInfo = data?.topicSubInfo
                // Only the first topicSubInfo entry feeds the description, its click event and its
                // exposure.
                if (!topicSubInfo.isNullOrEmpty()) {
                    holder.setVisiable(R.id.mTvActiveDesc, true)
                    val topicSubPirceList = topicSubInfo[0].topicSubPirceList
                    val topicSubRebateList = topicSubInfo[0].topicSubRebateList
                    // Tapping the description logs a "promotion" click with the first topicId and
                    // the text shown at tap time, then stores the sell source.
                    holder.retrieveView<TextView>(R.id.mTvActiveDesc).setOnClickListener {
                        var index =  if (hasHeader()) {
                            holder.adapterPosition - 1
                        } else {
                            holder.adapterPosition
                        }
                        trackClickEvent(true, index, topicSubInfo[0].topicId.toString(), "promotion", holder.retrieveView<TextView>(R.id.mTvActiveDesc).text.toString(), Constant.APP_CLASS_NAME + "SpecialPerformanceActivity")

                        resetSellFrom()
                    }

                    // Price tiers take precedence over rebate tiers. For tiers (100, 20) and (200,
                    // 50), the builder holds "满100减20、满200减50、" before StringUtil.cutEndWith.
                    // With neither, the description is emptied and hidden.
                    if (!topicSubPirceList.isNullOrEmpty()) {
                        val subActive = StringBuilder()
                        for (i in 0 until topicSubPirceList.size) {
                            subActive.append("满").append(topicSubPirceList[i].minPrice).append("减")
                                    .append(topicSubPirceList[i].yhPrice).append("、")
                        }
                        holder.setText(R.id.mTvActiveDesc, StringUtil.cutEndWith(subActive))
                    } else if (!topicSubRebateList.isNullOrEmpty()){
                        val subActive = StringBuilder()
                        for (i in 0 until topicSubRebateList.size) {
                            subActive.append("满").append(topicSubRebateList[i].minNum).append("件打")
                                    .append(topicSubRebateList[i].yhNum).append("折").append("、")
                        }
                        holder.setText(R.id.mTvActiveDesc, StringUtil.cutEndWith(subActive))
                    } else {
                        holder.setText(R.id.mTvActiveDesc, "")
                        holder.setVisiable(R.id.mTvActiveDesc, false)
                    }

                    // The promotion exposure is logged only when price or rebate tiers produced
                    // text. The empty third case skips it.
                    val text = holder.retrieveView<TextView>(R.id.mTvActiveDesc).text
                    if (text.isNotEmpty()) {
                        var indexNew = if (hasHeader()) {
                            holder.adapterPosition - 1
                        } else {
                            holder.adapterPosition
                        }
                        trackClickEvent(false, indexNew, topicSubInfo[0].topicId.toString(),
                                "promotion", holder.retrieveView<TextView>(R.id.mTvActiveDesc).text.toString(),
                                Constant.APP_CLASS_NAME + "SpecialPerformanceActivity")
                    }
                }
                // The product exposure for a topic item is logged whether or not a promotion
                // description exists.
                var index = if (hasHeader()) {
                    holder.adapterPosition - 1
                } else {
                    holder.adapterPosition
                }
                trackClickEvent(false, index, data?.id.toString(), "product", data?.title ?: "", Constant.APP_CLASS_NAME + "GoodsDetailActivity")

            }
            else -> {
                var sellType: String? = null
                var sellFrom: String? = null
                // Same rule as the topic branch: detail screens get a "recommend" sell type only
                // for refer types 1 to 6.
                if (mReferType == 1 || mReferType == 2 || mReferType == 3 || mReferType == 4 || mReferType == 5 || mReferType == 6) {
                    sellType = "recommend"
                    sellFrom = data?.id.toString()
                }
                holder.mContentView.setOnClickListener {
                    GoodsDetailActivity.startActivity(mContext as Activity, "like", data?.id ?: 0, 0, sellType, sellFrom)
                    var index = if (hasHeader()) {
                            holder.adapterPosition - 1
                        } else {
                            holder.adapterPosition
                        }
                    trackClickEvent(true, index, data?.id.toString(), "product", data?.title ?: "", Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                    resetSellFrom()
                }
                var index = if (hasHeader()) {
                    holder.adapterPosition - 1
                } else {
                    holder.adapterPosition
                }
                trackClickEvent(false, index, data?.id.toString(), "product", data?.title ?: "", Constant.APP_CLASS_NAME + "GoodsDetailActivity")
            }
        }




        // Joins each non-empty text among ratePriceText, fullReductionText and couponPriceText,
        // each followed by a space. For example, texts "A", "" and "C" build "A C " before
        // StringUtil.cutEndWith. With no benefit, the field is cleared so a recycled row shows
        // none of the old text.
        data?.benefit?.let {
            val sb = StringBuilder()
            if (it.ratePriceText.isNotEmpty()) {
               sb.append(it.ratePriceText).append(" ")
            }
            if (it.fullReductionText.isNotEmpty()) {
                sb.append(it.fullReductionText).append(" ")
            }
            if (it.couponPriceText.isNotEmpty()) {
                sb.append(it.couponPriceText).append(" ")
            }

            holder.setText(R.id.mYtCouponPoint, StringUtil.cutEndWith(sb))

        } ?: holder.setText(R.id.mYtCouponPoint, "")


    }



    /**
     * Only the new-customer and seckill branches call this. The others leave mViewBg hidden after
     * the reset in onChildBindViewHolder.
     */
    private fun setSearchBg(holder: BaseViewHolder,drId: Int) {
        holder.setVisiable(R.id.mViewBg, true)
        holder.retrieveView<View>(R.id.mViewBg).setBackgroundResource(drId)
    }


    /**
     * 点击事件埋点
     */
    fun trackClickEvent(isClick: Boolean, position: Int, materId: String, materType: String, materialName: String, link: String){
        val request = JSONObject()
        // Requires the adapter's context to be a BaseActivity, or the cast throws
        // ClassCastException. Both exposures and clicks pass through here.
        request.put("current_page_url", (mContext as BaseActivity<*>).completeClassName)
        request.put("page_type", getPageType())
        request.put("page_attr", mOrderStatus)
        request.put("card_type", "recommend")
        // The order number is attached only when one was given and the refer type is not 5 or 6.
        if (mOrderSn != null && mReferType != 5 && mReferType != 6) {
            request.put("item_type","order_no")
            request.put("item_id", mOrderSn)
        }
        if (materId.isNotEmpty()) {
            request.put("material_id", materId)
        }
        request.put("material_type", materType)
        // The zero-based index is sent one-based, so index 0 becomes "1".
        request.put("material_position", "${position + 1}")
        if (link.isNotEmpty()) {
            request.put("material_link", link)
        }
        if (materialName.isNotEmpty()) {
            request.put("material_name", materialName)
        }
        // The JSON is always built, but it is sent only for refer types 1 to 4, the ones
        // getPageType maps to a non-empty value. isClick picks a click event, and false picks a
        // material exposure event.
        if (getPageType().isNotEmpty()) {
            if (isClick) {
                SensorsEventUtils.trackClickEvent(request)
            } else {
                SensorsEventUtils.trackMaterialEvent(request)
            }
        }
    }

    /**
     * Refer types 0, 5 and 6 map to "", which suppresses every event in trackClickEvent.
     */
    private fun getPageType() = when(mReferType) {
        1 -> "search_word"
        2, 4 -> "order_list"
        3 -> "order_detail"
        else -> ""
    }

    /**
     * Runs after every tracked click. Types 1 to 4 store "recommend" plus a type-specific params
     * value, types 5 and 6 store only "push_recommend", and any other type stores nothing.
     */
    private fun resetSellFrom() {
        when(mReferType) {
            1 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("search")
            }
            2 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("order_list")
            }
            3 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("order_detail")
            }
            4 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("search_list")
            }
            5, 6 -> SharedPreferenceUtil.saveSellFrom("push_recommend")
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Only rows whose view type is 0 get full span, and only under StaggeredGridLayoutManager
        // params. Other layout managers are left untouched.
        if (getItemViewType(holder.layoutPosition) == 0) {
            holder.itemView.layoutParams.let {
                if (it is StaggeredGridLayoutManager.LayoutParams) {
                    it.isFullSpan = true
                }
            }
        }
    }


}
