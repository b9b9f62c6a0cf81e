/*
 * Shows category rows with their title and a picture loaded with corner radius 2; taps on a row
 * root reach the adapter's child click listener, and a null holder draws nothing.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.SearchGoodsBean
import com.renrotia.shop.utils.glide.GlideUtil

class SearchKindAdapter(mListData: List<SearchGoodsBean.CategoryListBean>) : BaseQuickAdapter<SearchGoodsBean.CategoryListBean, BaseViewHolder>(R.layout.item_search_kind, mListData) {
    override fun convert(helper: BaseViewHolder?, item: SearchGoodsBean.CategoryListBean) {
        if (helper == null)
            return
        helper.setText(R.id.tv_kind_name, item.title)
        GlideUtil.showNetGifOrImage(mContext, item.picUri, helper.getView(R.id.iv_kind_pic), cornerRadius = 2)
        helper.addOnClickListener(R.id.ll_search_kind_root)
    }
}
