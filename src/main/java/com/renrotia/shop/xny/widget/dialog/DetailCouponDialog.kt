/*
 * Fills a bottom sheet of goods-detail offers from a GoodsDetailActiveBean and an optional
 * instalment list, both given at construction. onCreate builds each section in turn: a promotion
 * line made by getPromotionText, a vertical coupon list, and a three-column instalment grid with
 * its heading. A null list is treated as empty. Each section's visibility follows whether it has
 * content. The content is set only once in onCreate, so new data needs a new dialog.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renrotia.shop.R
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.xny.bean.GoodsDetailActiveBean
import com.renrotia.shop.xny.bean.HuabeiStagingBean
import com.renrotia.shop.xny.ui.adapter.CouponStagingListAdapter
import com.renrotia.shop.xny.ui.adapter.DetailCouponListAdapter

/**
 * 商品详情-优惠弹窗
 * Bottom sheet with the promotions, the coupons and the Huabei instalments of a goods. Empty
 * sections are hidden. The close icon, the confirm button, an outside touch and back all just
 * dismiss it.
 */
class DetailCouponDialog(private val mContext: Context, private val mData: GoodsDetailActiveBean,
                         private val mStagingList: List<HuabeiStagingBean>?) : AppCompatDialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_coupon)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The sheet is pinned to the bottom edge, full width, and only as tall as its content.
        window?.run {
            setGravity(Gravity.BOTTOM)
            val params = window!!.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        //促销活动
        findViewById<TextView>(R.id.mTvDetailPromotion)?.run {
            val promotionText = getPromotionText()
            text = promotionText
            // When no promotion yields any tier, the whole line is hidden instead of showing an
            // empty row.
            visibility = if (promotionText.isEmpty()) View.GONE else View.VISIBLE
        }
        //优惠券
        findViewById<RecyclerView>(R.id.mRvDetailCoupon)?.run {
            // A null couponList becomes an empty list, so the adapter always gets a list and the
            // coupon section is hidden.
            val couponList = mData.couponList ?: arrayListOf()
            layoutManager = LinearLayoutManager(mContext)
            adapter = DetailCouponListAdapter(mContext, couponList)
            visibility = if (couponList.isEmpty()) View.GONE else View.VISIBLE
        }
        //花呗分期
        val stagingList = mStagingList ?: arrayListOf()
        findViewById<TextView>(R.id.mTvDetailStaging)?.run {
            text = mData.fqDiscountsText ?: ""
            // The heading shows only when the instalment list and fqDiscountsText both have
            // content. The grid below hides only on an empty list, so the grid can show with no
            // heading above it.
            visibility = if (stagingList.isEmpty() || mData.fqDiscountsText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.mRvDetailStaging)?.run {
            // Three columns per row, so six instalment options fill two rows.
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = CouponStagingListAdapter(mContext, stagingList)
            visibility = if (stagingList.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<ImageView>(R.id.mIvClose)?.setOnClickListener {
            dissDialog()
        }
        findViewById<TextView>(R.id.mTvConfirm)?.setOnClickListener {
            dissDialog()
        }
    }

    /**
     * Every tier of every promotion, in the same wording as the goods header: 满100减10 for a
     * price rule, 满2件打9折 for a piece-count rule, joined by 、.
     */
    private fun getPromotionText(): String {
        val resultText = StringBuilder()
        // Each bean adds price tiers when both price fields are set. Failing that, it adds
        // piece-count tiers when both of those are set; otherwise it adds nothing. A bean with
        // both kinds of rule shows only its price tiers.
        mData.topicDiscountsList?.forEach { bean ->
            if (!bean.appDiscountsFullPrice.isNullOrEmpty() && !bean.appDiscountsUsePrice.isNullOrEmpty()) {
                // The tiers come as parallel comma-separated lists: appDiscountsFullPrice
                // "100,200" with appDiscountsUsePrice "10,30" appends 满100减10、满200减30、.
                val price = bean.appDiscountsFullPrice.split(",")
                val subtractPrice = bean.appDiscountsUsePrice.split(",")
                // Only as many tiers as the shorter list holds are written: "100,200,300" against
                // "10,30" gives two tiers, and 300 is dropped.
                for (i in 0 until minOf(price.size, subtractPrice.size)) {
                    resultText.append("满${price[i]}减${subtractPrice[i]}、")
                }
            } else if (!bean.appDiscountsFullNum.isNullOrEmpty() && !bean.appDiscountsFullRebate.isNullOrEmpty()) {
                val itemNumber = bean.appDiscountsFullNum.split(",")
                val discount = bean.appDiscountsFullRebate.split(",")
                for (i in 0 until minOf(itemNumber.size, discount.size)) {
                    // A piece-count example: appDiscountsFullNum "2" with appDiscountsFullRebate
                    // "9" appends 满2件打9折、.
                    resultText.append("满${itemNumber[i]}件打${discount[i]}折、")
                }
            }
        }
        // Every tier, the last one included, ends in 、 when it is appended; the builder then goes
        // through StringUtil.cutEndWith before it is returned.
        return StringUtil.cutEndWith(resultText)
    }

    /**
     * Guarded so repeated calls are harmless.
     */
    fun dissDialog(){
        if (isShowing){
            dismiss()
        }
    }
    fun showDialog(){
        if(!isShowing){
            show()
        }
    }
}
