/*
 * Feeds hot search words to a flow layout as item_search_history tags. A word with an icon URL
 * shows that image and gets the color_FB792C text color, while others hide the icon and use
 * color_text. setNewData swaps the items inside the list given to TagAdapter and then asks it to
 * redraw.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.utils.glide.GlideUtil

class SearchHotWordAdapter(private val mContext: Context, private val mListData: ArrayList<GetHotWordBean.HotWordsBean>) : TagAdapter<GetHotWordBean.HotWordsBean>(mListData) {
    override fun getView(parent: FlowLayout?, position: Int, data: GetHotWordBean.HotWordsBean?): View {
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false)
        var tvLabel = view.findViewById<TextView>(R.id.tv_label)
        var ivLabel = view.findViewById<ImageView>(R.id.iv_label)
        tvLabel.text = data?.keyWord
        // A null item also lands in the else branch, since TextUtils.isEmpty treats null as empty,
        // leaving a blank label without an icon.
        if (!TextUtils.isEmpty(data?.iconImgUrl)) {
            ivLabel.visibility = View.VISIBLE
            var url = data?.iconImgUrl
            GlideUtil.showNetGifOrImage(mContext, url, ivLabel)
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_FB792C))
        } else {
            ivLabel.visibility = View.GONE
            tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.color_text))

        }
        return view
    }

    /**
     * 设置更新的数据
     * @param data
     */
    fun setNewData(data: List<GetHotWordBean.HotWordsBean>?) {
        mListData.clear()
        mListData.addAll(data ?: mutableListOf())
        notifyDataChanged()
    }
}
