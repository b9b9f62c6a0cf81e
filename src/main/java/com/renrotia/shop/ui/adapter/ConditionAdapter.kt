/*
 * Shows each selected search category as a chip with its title. Only the delete icon is registered
 * for child clicks, so the host reacts to taps on that icon rather than on the whole chip.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.SearchGoodsBean

class ConditionAdapter(mListData: List<SearchGoodsBean.CategoryListBean>) : BaseQuickAdapter<SearchGoodsBean.CategoryListBean, BaseViewHolder>(R.layout.item_condition, mListData) {
    override fun convert(helper: BaseViewHolder?, item: SearchGoodsBean.CategoryListBean) {
        helper?.let {
            helper.setText(R.id.tv_condition,item.title)
            helper.addOnClickListener(R.id.iv_delete_condition)
        }
    }

}
