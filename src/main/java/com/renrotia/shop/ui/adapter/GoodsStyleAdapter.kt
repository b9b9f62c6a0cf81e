/*
 * Shows related product styles as image tiles with a single selectable highlight. Each tile's main
 * picture is loaded through GlideUtil with a transparent colour resource passed last. The
 * highlight follows currentPitPosition: initPositionNumber sets it without a redraw, and
 * updatePitPosition moves it and rebinds the old and the new tile so only one carries the yellow
 * frame.
 */
package com.renrotia.shop.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.RelatedSpuListBean
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsStyleAdapter
 * 描述:        相关款式Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsStyleAdapter(mListData: List<RelatedSpuListBean.RowsBean>)
    : BaseQuickAdapter<RelatedSpuListBean.RowsBean, BaseViewHolder>(R.layout.item_goods_style, mListData) {

    private var currentPitPosition = -1//当前点击的item位置
    private var beforePitPosition = -1//之前点击的item位置

    override fun convert(helper: BaseViewHolder?, item: RelatedSpuListBean.RowsBean) {
        if (helper == null) {
            return
        }
        val ivStylePic = helper.getView<ImageView>(R.id.iv_style_pic)
        GlideUtil.showNetGifOrImage(mContext, item.mainPicUri, ivStylePic, false, 0, false,
                R.color.color_transparent
        )
        val llStyleRoot = helper.getView<LinearLayout>(R.id.ll_style_root)
        // Both backgrounds are set explicitly because recycled holders keep their previous
        // background.
        if (helper.layoutPosition == currentPitPosition) {
            llStyleRoot?.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            llStyleRoot?.setBackgroundResource(R.drawable.bg_round_white2)
        }

        // The tap reaches the host's item-child click listener. The highlight moves only when
        // updatePitPosition is called.
        helper.addOnClickListener(R.id.ll_style_root)


    }

    fun initPositionNumber(position: Int) {
        this.beforePitPosition = position
        this.currentPitPosition = position
    }

    /**
     * Negative positions leave the selection unchanged. Example: with selection 0, a tap on 3 sets
     * before to 0 and current to 3, and rebinds tiles 0 and 3.
     */
    fun updatePitPosition(position: Int) {
        if (position < 0) {
            return
        }
        beforePitPosition = currentPitPosition
        currentPitPosition = position
        notifyItemChanged(beforePitPosition)
        notifyItemChanged(currentPitPosition)
    }


}
