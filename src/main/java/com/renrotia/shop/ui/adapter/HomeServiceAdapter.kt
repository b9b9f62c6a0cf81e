/*
 * Fills the home-page service steps, showing one icon and caption per SecondSloganBean, with a
 * divider after every step but the last.
 */
package com.renrotia.shop.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetCateListBean
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * 首页服务流程适配器
 */
class HomeServiceAdapter(mListData: List<GetCateListBean.SecondSloganBean>) : BaseQuickAdapter<GetCateListBean.SecondSloganBean, BaseViewHolder>(R.layout.item_home_service, mListData) {


    override fun convert(helper: BaseViewHolder?, item: GetCateListBean.SecondSloganBean) {
        if (helper == null) {
            return
        }

        GlideUtil.showNetGifOrImage(mContext, item.icon, helper.getView(R.id.iv_service))
        helper.setText(R.id.tv_service, item.word)

        // With three steps only position 2 equals data.size - 1 and hides view_cut. Both branches
        // set it because holders are reused.
        if (helper.layoutPosition == data.size - 1) {
            helper.setGone(R.id.view_cut, false)
        } else {
            helper.setGone(R.id.view_cut, true)
        }
    }
}
