/*
 * Shows each order channel as an icon plus its name, loading the icon from the ico URL through
 * GlideUtil as either a GIF or a still image. The whole row root is registered as a child click
 * target, so the host handles channel taps.
 */
package com.renrotia.shop.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.utils.glide.GlideUtil

class ChannelImgAdapter (mListData: List<OrderCenterBean.OrderChannelBean>) : BaseQuickAdapter<OrderCenterBean.OrderChannelBean, BaseViewHolder>(R.layout.item_channel_img, mListData){
    override fun convert(helper: BaseViewHolder?, item: OrderCenterBean.OrderChannelBean) {
        helper?.let {
            GlideUtil.showNetGifOrImage(mContext, item.ico, helper.getView<ImageView>(R.id.iv_channel))
            helper.setText(R.id.tv_channel_name,item.name)
            helper.addOnClickListener(R.id.ll_channel_root)
        }
    }
}
