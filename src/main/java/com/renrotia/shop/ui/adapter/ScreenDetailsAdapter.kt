/*
 * Draws filter option rows, bolding the title and showing the iv_screen_pit marker for selected
 * options; setPitKey sets those selection flags from a condition's pitKeyList, and taps on a row
 * root go to the adapter's child click listener.
 */
package com.renrotia.shop.ui.adapter

import android.graphics.Typeface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.SearchGoodsBean

class ScreenDetailsAdapter(mListData: List<SearchGoodsBean.OptionBean>) : BaseQuickAdapter<SearchGoodsBean.OptionBean, BaseViewHolder>(R.layout.item_screen_details, mListData) {
    override fun convert(helper: BaseViewHolder?, item: SearchGoodsBean.OptionBean) {
        if (helper == null)
            return

        helper.setText(R.id.tv_screen_details, item.title)
        // Both branches reset the marker and the typeface because row views are reused;
        // setGone(id, true) shows the view and false hides it.
        if (item.isSelect) {
            helper.setGone(R.id.iv_screen_pit, true)
            helper.setTypeface(R.id.tv_screen_details, Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            helper.setGone(R.id.iv_screen_pit, false)
            helper.setTypeface(R.id.tv_screen_details, Typeface.defaultFromStyle(Typeface.NORMAL))
        }
        helper.addOnClickListener(R.id.ll_screen_details_root)

    }


    /**
     * 设置选中事件
     */
    fun setPitKey(bean: SearchGoodsBean.SearchCondBean) {
        var list = mutableListOf<String>()
        bean.pitKeyList.forEach { list.add(it.key) }

        // Only sets flags to true and does not redraw rows; e.g. pit keys [a] over options a and b
        // marks a alone.
        bean.option.forEach {
            if (list.contains(it.key)) {
                it.isSelect = true
            }
        }
    }


}
