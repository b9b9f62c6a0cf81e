/*
 * Shows each image URL of the list in a row's ImageView, loaded through GlideUtil.showNetImage; a
 * null entry is passed as an empty string.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.utils.glide.GlideUtil

class CommentImgListAdapter(
    private val mContext: Context, private val mLayout: Int, private val mDatas: List<String>
) : BaseAdapter<String>(mContext, mLayout, mDatas) {


    /**
     * Fixes the row layout to item_comment_list_img, whose mIvEvidence1 view receives the image.
     */
    constructor(context: Context, listData: List<String>) : this(
        context, R.layout.item_comment_list_img, listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        GlideUtil.showNetImage(
            mContext,
            data ?: "",
            holder.retrieveView<ImageView>(R.id.mIvEvidence1),
            true
        )
    }
}
