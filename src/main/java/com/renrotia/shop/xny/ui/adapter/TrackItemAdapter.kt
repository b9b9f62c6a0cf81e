/*
 * Binds product tiles in the browsing-track list. Their behaviour follows the static
 * MyTrackListActivity.isEdit flag. In edit mode the checkbox is shown, and tapping a tile toggles
 * the item's isDelete flag and reports the new state through the listener set with
 * setOnSelectListener. Outside edit mode a tap opens GoodsDetailsActivity for the item's spuNo.
 * The checkbox is set from isDelete on every bind, so recycled rows keep each item's own state.
 */
package com.renrotia.shop.xny.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.listener.OnCheckBoxListener
import com.renrotia.shop.xny.ui.activity.MyTrackListActivity
import com.renrotia.shop.xny.utils.glide.GlideUtil

class TrackItemAdapter(var datas: List<TrackBean.PrintListBean>,var time:String): BaseQuickAdapter<TrackBean.PrintListBean, BaseViewHolder>(R.layout.item_track_commodity, datas) {
    private var onCheckBoxListener:OnCheckBoxListener? = null

    override fun convert(helper: BaseViewHolder?, item: TrackBean.PrintListBean?) {
        val ivCommodity = helper?.getView<ImageView>(R.id.iv_commodity)
        val cbSelect = helper?.getView<CheckBox>(R.id.cb_select)
        val view = helper?.getView<View>(R.id.view)
        // setGone with true makes the checkbox visible, so it only appears in edit mode.
        if (MyTrackListActivity.isEdit) {
            helper?.setGone(R.id.cb_select,true)
        } else {
            helper?.setGone(R.id.cb_select,false)
        }
        cbSelect?.isChecked = item?.isDelete!!
        GlideUtil.showNetImage(mContext, item?.mainPicUri!!, ivCommodity!!, true, true, false)
        helper?.setText(R.id.tv_commodity_price,NumberUtil.getToPriceStr(item.minPrice))

        view?.setOnClickListener {
            if (MyTrackListActivity.isEdit){
                // Selecting one more item is refused once the selection limit is reached
                if (MyTrackListActivity.allCommodityAmount > MyTrackListActivity.maxPitAmount && cbSelect?.isChecked == false) {
                    // The limit is only checked when the total exceeds maxPitAmount and the tile
                    // is unchecked, so unchecking is always allowed. For example, with a max of
                    // 50, a total of 80 and getPitAllAmount() at 50, the tap shows a toast and
                    // nothing toggles. The cast requires the context to be a MyTrackListActivity.
                    if ((mContext as MyTrackListActivity).getPitAllAmount() >= MyTrackListActivity.maxPitAmount) {
                        Toast.makeText(mContext,mContext.getString(R.string.max_pit_amount),Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                }
                // The toggle is copied into item.isDelete so that later binds restore it, and only
                // then is the listener told.
                cbSelect?.isChecked = cbSelect?.isChecked!!.not()
                item.isDelete = cbSelect?.isChecked!!
                onCheckBoxListener?.onCheckBoxStatus(item.isDelete)
            } else {
                GoodsDetailsActivity.skip(mContext,item.spuNo)
            }
        }
    }

    /**
     * The listener is optional. Without it, taps still flip isDelete, but no one is notified.
     */
    fun setOnSelectListener(onCheckBoxListener: OnCheckBoxListener){
        this.onCheckBoxListener = onCheckBoxListener
    }
}
