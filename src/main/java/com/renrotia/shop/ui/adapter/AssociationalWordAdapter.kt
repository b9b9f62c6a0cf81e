/*
 * Shows each suggestion string in its own row and registers the row root as a child click target,
 * so the owning screen handles taps through the adapter's child-click listener.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R

class AssociationalWordAdapter(mListData: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_associational_word, mListData) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        helper?.let {
            helper.setText(R.id.tv_associational_word,item)
            helper.addOnClickListener(R.id.cl_associational_word_root)
        }
    }
}
