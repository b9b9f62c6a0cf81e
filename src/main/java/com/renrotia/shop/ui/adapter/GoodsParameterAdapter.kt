/*
 * Shows each product attribute as a name and value pair in the two text views of
 * item_goods_parameter. Rows have no click targets and keep no state beyond the list passed in.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsParameterAdapter
 * 描述:        商品参数Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsParameterAdapter(mListData: List<GetGoodsDetailsBean.SpuBaseAttrsBean>)
    : BaseQuickAdapter<GetGoodsDetailsBean.SpuBaseAttrsBean, BaseViewHolder>(R.layout.item_goods_parameter, mListData) {

    override fun convert(helper: BaseViewHolder?, item: GetGoodsDetailsBean.SpuBaseAttrsBean) {

        // With a null holder the row stays unbound and keeps whatever it showed before.
        if (helper == null) {
            return
        }

        helper.setText(R.id.tv_parameter_title, item.name)

        helper.setText(R.id.tv_parameter_text, item.values)


    }


}
