package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.utils.glide.GlideUtil

/**
 * One image per string in the list.
 */
class CommentImgListAdapter(
    private val mContext: Context, private val mLayout: Int, private val mDatas: List<String>
) : BaseAdapter<String>(mContext, mLayout, mDatas) {


    constructor(context: Context, listData: List<String>) : this(
        context, R.layout.item_comment_list_img, listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        // A null entry is passed on as an empty string, so GlideUtil always gets a non-null value.
        GlideUtil.showNetImage(
            mContext,
            data ?: "",
            holder.retrieveView<ImageView>(com.renrotia.shop.R.id.mIvEvidence1),
            true
        )
    }
}
