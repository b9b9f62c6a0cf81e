/*
 * Binds home-page module entries, showing each KingBean as an icon and title. The root is
 * registered as a child-click target, so the host screen handles taps.
 */
package com.renrotia.shop.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetCateDetailBean.KingBean
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * 首页模块的适配器
 */

class ModuleListAdapter(mListData: List<KingBean>) : BaseQuickAdapter<KingBean, BaseViewHolder>(R.layout.item_home_module, mListData) {

    override fun convert(helper: BaseViewHolder?, item: KingBean) {
        if (helper == null) {
            return
        }
        val imageView: ImageView = helper.getView(R.id.iv_module)
        GlideUtil.showNetGifOrImage(mContext, item.pic, imageView)

        helper.setText(R.id.tv_module, item.title)
        // The host reads the tapped position through the adapter's item-child-click listener.
        helper.addOnClickListener(R.id.cl_module_root)
    }
}
