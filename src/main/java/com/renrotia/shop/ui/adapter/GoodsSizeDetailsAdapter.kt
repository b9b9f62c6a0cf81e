/*
 * Lists the sale specification values of a product, each with its name, a price and a stock count,
 * and highlights the chosen one. convert picks the text size, colours and price form per item.
 * Selection works through currentPitPosition: initPositionNumber sets it without a redraw, and
 * updatePitPosition moves it and rebinds the previous and the new row so only one has the yellow
 * frame.
 */
package com.renrotia.shop.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetLastSaleAttrBean
import com.renrotia.shop.utils.NumberUtil

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsSizeDetailsAdapter
 * 描述:        规格详情Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsSizeDetailsAdapter(mListData: List<GetLastSaleAttrBean.ValuesBean>)
    : BaseQuickAdapter<GetLastSaleAttrBean.ValuesBean, BaseViewHolder>(R.layout.item_goods_size_details, mListData) {

    private var currentPitPosition = -1//当前点击的item位置
    private var beforePitPosition = -1//之前点击的item位置

    override fun convert(helper: BaseViewHolder?, item: GetLastSaleAttrBean.ValuesBean) {
        if (helper == null) {
            return
        }

        val view = helper.getView<View>(R.id.cl_size_details_root)
        val tvSize: TextView = helper.getView(R.id.tv_size)
        tvSize.text = item.name
        // Names longer than four characters drop from 18sp to 12sp. For example "XXL" keeps 18,
        // while a five-character name gets 12.
        if (item.name.length > 4) {
            tvSize.textSize = 12f
        } else {
            tvSize.textSize = 18f
        }

        val toPriceStr = NumberUtil.getToPriceStr(item.minPrice)

        // A formatted price containing a dash is shown as it is. Otherwise the price is cut to a
        // whole number and 起 is appended. Example: "199.50" becomes "199起" because toInt truncates
        // instead of rounding.
        if (toPriceStr.contains("-")) {
            helper.setText(R.id.tv_min_price, mContext.getString(R.string.symbol_price, "$toPriceStr"))
        } else {
            helper.setText(R.id.tv_min_price, mContext.getString(R.string.symbol_price, "${
            toPriceStr.toFloat().toInt()
            }" + "起"))
        }



        // Stock is compared as text, so only the exact string "0" takes the sold-out branch. That
        // branch clears the count and greys the name and price.
        if (item.stockQty != "0") {
            helper.setText(R.id.tv_goods_repertory, mContext.getString(R.string.residue_goods_number, "${item.stockQty}"))
            helper.setTextColor(R.id.tv_goods_repertory, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_size, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_min_price, ContextCompat.getColor(mContext, R.color.color_999999))
        } else {
            helper.setText(R.id.tv_goods_repertory, "")
            helper.setTextColor(R.id.tv_goods_repertory, ContextCompat.getColor(mContext, R.color.color_FB792C))
            helper.setTextColor(R.id.tv_size, ContextCompat.getColor(mContext, R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_min_price, ContextCompat.getColor(mContext, R.color.color_CCCCCC))
        }

        // Both backgrounds are set explicitly because a recycled holder keeps the last one.
        if (helper.layoutPosition == currentPitPosition) {
            view.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            view.setBackgroundResource(R.drawable.bg_round_white2)
        }

        helper.addOnClickListener(R.id.cl_size_details_root)
    }

    fun initPositionNumber(position: Int) {
        this.beforePitPosition = position
        this.currentPitPosition = position
    }

    /**
     * Negative positions are ignored. Example: with selection 1, a tap on 4 makes before 1 and
     * current 4, and rows 1 and 4 are rebound.
     */
    fun updatePitPosition(position: Int) {
        if (position < 0) {
            return
        }
        beforePitPosition = currentPitPosition
        currentPitPosition = position
        notifyItemChanged(beforePitPosition)
        notifyItemChanged(currentPitPosition)
    }


}
