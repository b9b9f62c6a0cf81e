/*
 * Lists frequently asked questions, each as a question and an answer. Each item's isSpread flag
 * decides whether the answer is shown with an up arrow and the shrink text, or hidden with a down
 * arrow and the spread text. The flag is only read here; ll_shrink_spread is registered as a child
 * click so the owning screen can toggle it and refresh the row.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.OrderCenterBean.ListBean

/**
 * 常见问题
 */
class IssueListAdapter(mListData: List<ListBean>) : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_issue_list, mListData) {

    override fun convert(helper: BaseViewHolder?, item: ListBean) {
        if (helper == null) {
            return
        }
        helper.setText(2131297315, item.issue)
        helper.setText(R.id.tv_answer, item.answer)

        // All three views change together on each bind, so a recycled row never mixes open and
        // closed states.
        if (item.isSpread) {
            helper.setGone(R.id.tv_answer, true)
            helper.setImageResource(R.id.iv_arrow, R.mipmap.icon_arrows_up)
            helper.setText(R.id.tv_spread, mContext.getString(R.string.shrink_answer))
        } else {
            helper.setGone(R.id.tv_answer, false)
            helper.setImageResource(R.id.iv_arrow, R.mipmap.icon_arrows_down)
            helper.setText(R.id.tv_spread, mContext.getString(R.string.spread_answer))
        }

        helper.addOnClickListener(R.id.ll_shrink_spread)
    }
}
