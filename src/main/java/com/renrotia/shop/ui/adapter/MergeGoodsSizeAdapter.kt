/*
 * Shows the values of one spec type as selectable tiles, each with a picture and either names only
 * or a name plus price, depending on type. Selection is one index, currentPitPosition. It is set
 * by initPositionNumber before display, by updatePitPosition on later picks, or taken from an item
 * bound with isSelected true. The tile at that index gets the yellow frame and every other tile
 * gets the white background.
 */
package com.renrotia.shop.ui.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * 合并规格尺寸（一次选择多个同一类型的属性）
 */
class MergeGoodsSizeAdapter(mListData: List<GetGoodsDetailsBean.ValuesBean>) : BaseQuickAdapter<GetGoodsDetailsBean.ValuesBean, BaseViewHolder>(R.layout.item_merge_goods_size, mListData) {

    /**
     * Index of the framed tile; -1 means no tile is framed.
     */
    private var currentPitPosition = -1
    /**
     * Previously framed index, kept so updatePitPosition can redraw that row.
     */
    private var beforePitPosition = -1
    // 类型，为2时不显示价格
    var type = 2

    //进入详情页时初始化默认选中的那个下标
    fun initPositionNumber(position: Int) {
        // No notify is sent, so the frame appears only when rows are next bound.
        beforePitPosition = position
        currentPitPosition = position
    }

    fun updatePitPosition(position: Int) {
        // Negative positions are ignored and leave the selection unchanged.
        if (position < 0) return
        beforePitPosition = currentPitPosition
        currentPitPosition = position
        // Both rows are rebound, so moving from 1 to 3 redraws row 1 without the frame and row 3
        // with it.
        notifyItemChanged(beforePitPosition)
        notifyItemChanged(currentPitPosition)
    }

    override fun convert(helper: BaseViewHolder?, item: GetGoodsDetailsBean.ValuesBean) {
        if (helper == null)  //防止空指针
            return

        // The flag is consumed. It moves the selection to this row once and is cleared, so later
        // rebinds rely on currentPitPosition alone.
        if (item.isSelected) {
            currentPitPosition = helper.layoutPosition
            item.isSelected = false
        }
        GlideUtil.showNetGifOrImage(mContext, item.picUri, helper.getView(R.id.iv_merge_pic), false, 0, false, R.color.color_transparent)

        if (type == 2) {
            helper.setGone(R.id.ll_price, false)
            //是否是绑定属性
            if (item.isBundle) {

                helper.setGone(R.id.tv_specification, true)
                helper.setGone(R.id.tv_specification1, true)
                helper.setText(R.id.tv_specification, item.firstName)
                helper.setText(R.id.tv_specification1, item.secondName)
            } else {
                helper.setGone(R.id.tv_specification, true)
                helper.setGone(R.id.tv_specification1, false)
                helper.setText(R.id.tv_specification, item.name)
            }

        } else { //显示价格和规格名称
            helper.setGone(R.id.ll_price, true)
            helper.setGone(R.id.tv_specification, true)
            helper.setGone(R.id.tv_specification1, false)
            helper.setText(R.id.tv_specification, item.name)
            helper.setText(R.id.tv_price, NumberUtil.getToPriceStr(item.minPrice))
        }

        val llSizeRoot: LinearLayout? = helper.getView(R.id.ll_size_root)
        if (helper.layoutPosition == currentPitPosition) {
            llSizeRoot?.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            llSizeRoot?.setBackgroundResource(R.drawable.bg_round_white2)
        }

        helper.addOnClickListener(R.id.ll_size_root)
    }
}
