/*
 * Backs a list of strings with the item_associational_word row layout; the list passed in becomes
 * the adapter's data.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R

class SearchListAdapter(mListData: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_associational_word, mListData) {
    override fun convert(helper: BaseViewHolder?, item: String) {

    }
}
