/*
 * Adapter over a list of strings that uses the issue-list row layout. It registers the
 * shrink/spread view as a child click target so the host screen can react to taps on it.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R

/**
 * 渠道信息适配器
 */

class ChannelCenterAdapter(mListData: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_issue_list, mListData) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.let {
            helper.addOnClickListener(R.id.ll_shrink_spread)
        }
    }

}
