package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.GoodsDetailBean.GoodsSizeBean

/**
 * 商品规格标签
 * One tag per spec item; the checked one is framed. It keeps the list it is built with, so the
 * caller flips isCheck on those beans and calls notifyDataChanged.
 */
class GoodsSpecAdapter(private val mContext: Context, mListData: List<GoodsSizeBean>) : TagAdapter<GoodsSizeBean>(mListData) {
    override fun getView(parent: FlowLayout?, position: Int, data: GoodsSizeBean?): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false)
        view.findViewById<ImageView>(R.id.iv_label)?.visibility = View.GONE
        val tvLabel = view.findViewById<TextView>(R.id.tv_label)
        tvLabel.text = data?.item ?: ""
        if (data?.isCheck == true) {
            tvLabel.setBackgroundResource(R.drawable.bg_frame_yellow2)
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_text))
        } else {
            tvLabel.setBackgroundResource(R.drawable.bg_round_gray2)
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
        }
        return view
    }
}
