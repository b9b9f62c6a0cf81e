package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.utils.glide.GlideUtil

/**
 * 商品详情-轮播图
 * One full-page image per URL; taps reach the item click listener of the base adapter.
 */
class DetailBannerAdapter(
    private val mContext: Context, private val mLayout: Int, private val mDatas: List<String>
) : BaseAdapter<String>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<String>) : this(
        context, R.layout.item_banner_img, listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        GlideUtil.showNetImage(mContext, data ?: "", holder.retrieveView<ImageView>(R.id.iv_pic), true)
    }
}
