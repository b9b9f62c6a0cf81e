/*
 * Feeds search history strings to a flow layout, inflating one item_search_history tag per string
 * with the text in tv_label.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.renrotia.shop.R

class SearchHistoryAdapter(private val mContext: Context, private var mListData: ArrayList<String>) : TagAdapter<String>(mListData) {
    override fun getView(parent: FlowLayout?, position: Int, data: String?): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false)
        var tvLabel = view.findViewById<TextView>(R.id.tv_label)
        tvLabel.text = data
        return view
    }

    /**
     * 设置更新的数据
     * @param data
     */
    fun setNewData(data: MutableList<String>?) {
        // Refills in place the same list handed to TagAdapter, so the base adapter sees the new
        // items; a null argument leaves it empty.
        mListData.clear()
        mListData.addAll(data ?: mutableListOf())
        notifyDataChanged()
    }
}
