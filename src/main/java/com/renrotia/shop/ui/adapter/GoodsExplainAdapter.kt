/*
 * Shows each explanation entry as one styled text line. The title and description are placed into
 * the goods_detail_desc string resource, and the result is parsed with Html.fromHtml, so markup in
 * the resource or in either value is rendered as styling.
 */
package com.renrotia.shop.ui.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsExplainAdapter
 * 描述:        商品详情Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsExplainAdapter(mListData: List<GetGoodsDetailsBean.EleBean>)
    : BaseQuickAdapter<GetGoodsDetailsBean.EleBean, BaseViewHolder>(R.layout.item_goods_explain, mListData) {
    override fun convert(helper: BaseViewHolder?, item: GetGoodsDetailsBean.EleBean) {
        if (helper == null) {
            return
        }

        // The values are inserted before parsing, so tags inside title or description are
        // interpreted as HTML rather than shown as text.
        helper.setText(R.id.tv_goods_explain,
                Html.fromHtml(
                        mContext.getString(
                                R.string.goods_detail_desc,
                                item.title, item.description
                        )
                )
        )


    }

}
