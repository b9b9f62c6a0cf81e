/*
 * Shows each service protocol entry with a plain title and an HTML description. The description is
 * registered as a child click target, so the host's item-child click listener receives taps on it,
 * with the adapter position of the entry.
 */
package com.renrotia.shop.ui.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetConfirmInfoBean

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsServiceAdapter
 * 描述:        商品服务Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsServiceAdapter(mListData: List<GetConfirmInfoBean.ProtocolSpecListBean>)
    : BaseQuickAdapter<GetConfirmInfoBean.ProtocolSpecListBean, BaseViewHolder>(R.layout.item_goods_service, mListData
) {
    override fun convert(helper: BaseViewHolder?, item: GetConfirmInfoBean.ProtocolSpecListBean) {

        if (helper == null) {
            return
        }

        helper.setText(R.id.tv_service_title, item.title)
        // descHtml is parsed, so its tags are rendered as text styling instead of appearing
        // literally.
        helper.setText(R.id.tv_service_content, Html.fromHtml(item.descHtml))
        helper.addOnClickListener(R.id.tv_service_content)


    }
}
