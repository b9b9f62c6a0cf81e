/*
 * List adapter that shows RelatedSpuListBean rows with the item_discounts_goods layout, the same
 * row layout DiscountsAdapter uses.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.RelatedSpuListBean

class ActivityGoodsAdapter(mListData: List<RelatedSpuListBean.RowsBean>) : BaseQuickAdapter<RelatedSpuListBean.RowsBean, BaseViewHolder>(R.layout.item_discounts_goods, mListData){

    override fun convert(helper: BaseViewHolder?, item: RelatedSpuListBean.RowsBean) {
    }

}
