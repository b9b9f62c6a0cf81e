/*
 * Shows search filter conditions as chips. A condition with picked keys shows their titles joined
 * by commas in a yellow frame; otherwise it shows its own title in gray. Its isSpread flag picks
 * the arrow icon. currentPitPosition tracks the chip last chosen through initPositionNumber or
 * updatePitPosition, and resetSpreadState clears isSpread on that chip's item.
 */
package com.renrotia.shop.ui.adapter

import android.text.TextUtils
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.SearchGoodsBean.SearchCondBean

/**
 * 搜索结果页----筛选
 */
class ScreenAdapter(mListData: List<SearchCondBean>) : BaseQuickAdapter<SearchCondBean, BaseViewHolder>(R.layout.item_screen, mListData) {

    /**
     * Readable from outside so the host can tell which chip was chosen; only this class changes
     * it.
     */
    var currentPitPosition = -1
        private set //当前点击下标,私有set属性
    private var beforePitPosition = -1

    override fun convert(helper: BaseViewHolder?, item: SearchCondBean) {
        if (helper == null) return  //防止空指针

        val llScreenRoot: LinearLayout? = helper.getView(R.id.ll_screen_root)

        //展开时显示收缩图标，否则显示展开图标
        if (item.isSpread) {
            helper.setImageResource(R.id.iv_spread_state, R.mipmap.icon_screen_shrink)
        } else {
            helper.setImageResource(R.id.iv_spread_state, R.mipmap.icon_screen_spread)
        }

        //如果选中属性集合大于0，说明是选择过属性，显示合并标题和黄色边框
        if (item.pitKeyList.size > 0) {

            //合成一个title
            if (TextUtils.isEmpty(item.mergeTitle)) { //如果合成的标题为空，才需要重新赋值
                // The merged title is built once and kept on the item. For example, keys titled A
                // and B give "A,B" after the trailing comma is cut, and later binds reuse it.
                item.pitKeyList.forEach {
                    item.mergeTitle += it.title + ","
                }
                item.mergeTitle = item.mergeTitle.substring(0, item.mergeTitle.length - 1) //去掉末尾符号
            }

            helper.setText(R.id.tv_screen, item.mergeTitle) //属性集合标题

            llScreenRoot?.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            helper.setText(R.id.tv_screen, item.title) //属性标题
            llScreenRoot?.setBackgroundResource(R.drawable.bg_round_gray2)
        }

        //最后条目划线否则不划线
        if (helper.layoutPosition == data.size - 1) {
            // Only the last chip shows view_end; with four conditions that is position 3.
            helper.setGone(R.id.view_end, true)
        } else {
            helper.setGone(R.id.view_end, false)
        }
        helper.addOnClickListener(R.id.ll_screen_root)
    }

    //设置默认选中条目
    fun initPositionNumber(position: Int) {
        beforePitPosition = position
        currentPitPosition = position
    }

    fun updatePitPosition(position: Int) {
        // Negative positions are ignored. Otherwise the old and new chips are both rebound.
        if (position < 0) return
        beforePitPosition = currentPitPosition
        currentPitPosition = position
        notifyItemChanged(beforePitPosition)
        notifyItemChanged(currentPitPosition)
    }

    //重置当前条目的展开状态为false
    fun resetSpreadState() {
        val currentItem = getItem(currentPitPosition)
        // No notify follows, so the arrow icon changes only when that row is next bound.
        currentItem?.isSpread = false //下标无效时条目为空，需要判空
    }
}
