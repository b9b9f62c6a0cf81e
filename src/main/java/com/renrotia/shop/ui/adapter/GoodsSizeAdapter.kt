/*
 * Lists size options, each with a name and a minimum price, and highlights one selected row. The
 * selection lives in currentPitPosition. The host calls initPositionNumber to set it silently
 * before display and updatePitPosition on clicks. updatePitPosition moves the highlight by
 * redrawing the old and the new row. convert greys a row whose formatted price contains a dash,
 * and picks the frame or the plain background by comparing the holder's layout position with the
 * selection.
 */
package com.renrotia.shop.ui.adapter

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.utils.NumberUtil

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsSizeAdapter
 * 描述:        商品尺码Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsSizeAdapter(mListData: List<GetGoodsDetailsBean.ValuesBean>)
    : BaseQuickAdapter<GetGoodsDetailsBean.ValuesBean, BaseViewHolder>(R.layout.item_goods_size, mListData) {

    /**
     * Readable from outside so the host can find the chosen size. The value -1 means no selection,
     * and no row matches it.
     */
    var currentPitPosition = -1//当前点击的item位置
        private set
    private var beforePitPosition = -1//之前点击的item位置

    override fun convert(helper: BaseViewHolder?, item: GetGoodsDetailsBean.ValuesBean) {
        if (helper == null) {
            return
        }


        helper.setText(R.id.tv_size_title, item.name)

        helper.setText(R.id.tv_size_price, mContext.getString(R.string.symbol_price,
                "${NumberUtil.getToPriceStr(item.minPrice)}"))
        // Any '-' in the formatted price greys both name and price, otherwise both use the normal
        // text colour. Both branches set the colours because recycled holders keep the last ones.
        if (NumberUtil.getToPriceStr(item.minPrice).contains("-")) {
            helper.setTextColor(R.id.tv_size_title, ContextCompat.getColor(mContext, R.color.color_CCCCCC))
            helper.setTextColor(R.id.tv_size_price, ContextCompat.getColor(mContext, R.color.color_CCCCCC))
        } else {
            helper.setTextColor(R.id.tv_size_title, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_size_price, ContextCompat.getColor(mContext, R.color.color_text))
        }
        val view = helper.getView<LinearLayout>(R.id.ll_size_root)
        // layoutPosition is compared with the stored selection, so the stored number must be an
        // adapter layout position.
        if (helper.layoutPosition == currentPitPosition) {
            view?.setBackgroundResource(R.drawable.bg_frame_yellow2)
        } else {
            view?.setBackgroundResource(R.drawable.bg_round_white2)
        }

        helper.addOnClickListener(R.id.ll_size_root)
    }

    /**
     * Sets both positions without notifying, so only rows bound afterwards reflect it. Call it
     * before the data is shown.
     */
    fun initPositionNumber(position: Int) {
        this.beforePitPosition = position
        this.currentPitPosition = position
    }

    /**
     * RecyclerView.NO_POSITION and other negative values are ignored. Example: with selection 2, a
     * click on 5 sets before to 2 and current to 5, and rebinds rows 2 and 5, giving 2 the white
     * background and 5 the yellow frame.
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
