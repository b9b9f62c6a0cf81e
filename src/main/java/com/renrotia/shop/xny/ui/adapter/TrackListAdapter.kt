/*
 * Binds each TrackBean group as a header (month, then day with a trailing slash) above a nested
 * three-column grid of its prints, which TrackItemAdapter draws. The group checkbox shows whether
 * every print in the group has isDelete set. Tapping the group view toggles that flag on all its
 * prints at once. Selection changes from a single print or from a whole group both reach the
 * listener set with setOnCheckBoxListener. Checkbox visibility and the selection cap come from
 * MyTrackListActivity's static isEdit, allCommodityAmount and maxPitAmount, and from its
 * getPitAllAmount().
 */
package com.renrotia.shop.xny.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.TrackBean
import com.renrotia.shop.xny.listener.OnCheckBoxListener
import com.renrotia.shop.xny.ui.activity.MyTrackListActivity

/**
 ** 我的足迹列表适配器
 */
class TrackListAdapter(datas: List<TrackBean>): BaseQuickAdapter<TrackBean, BaseViewHolder>(R.layout.item_track_list,datas){

    var datas = datas


    /**
     * Single listener that receives the new checked state from both single-print changes and
     * whole-group toggles.
     */
    private var onCheckBoxListener: OnCheckBoxListener? = null

    override fun convert(helper: BaseViewHolder?, item: TrackBean?) {

        val cbSelect = helper?.getView<CheckBox>(R.id.cb_select)
        val view = helper?.getView<View>(R.id.view)
        helper?.setText(R.id.tv_month, item?.month)
        helper?.setText(R.id.tv_day,item?.day + "/")
        // The checkbox is shown only while the activity is in edit mode and is gone otherwise.
        if (MyTrackListActivity.isEdit) {
            helper?.setGone(R.id.cb_select, true)
        } else {
            helper?.setGone(R.id.cb_select, false)
        }
        val rvItem = helper?.getView<RecyclerView>(R.id.rv_item)

        // Throws if the item or its printList is null.
        val printList = item?.printList!!
        // Joins the date as day/month/year with slashes, in that order, for the nested adapter.
        val dateTime = item.day + "/" + item.month + "/" + item.year
        val trackItemAdapter = TrackItemAdapter(printList, dateTime)
        if (rvItem != null) {
            // Vertical scrolling is disabled so the nested grid lays out fully inside the outer
            // list's scrolling.
            rvItem.layoutManager = object :GridLayoutManager(mContext,3){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        if (rvItem != null) {
            rvItem.adapter = trackItemAdapter
        }
        trackItemAdapter.setOnSelectListener(object :OnCheckBoxListener{
            override fun onCheckBoxStatus(status: Boolean) {
                // A change to one print recomputes the group checkbox from the current flags of
                // all prints.
                cbSelect?.isChecked = isAllPit(item)
                onCheckBoxListener?.onCheckBoxStatus(status)
            }

        })
        view?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Selecting a whole group is refused when the total would pass 100, for example 95
                // selected plus 8 unselected prints of the group gives 103. Unchecking is never
                // blocked.
                if (MyTrackListActivity.allCommodityAmount > MyTrackListActivity.maxPitAmount && cbSelect != null && !cbSelect.isChecked) {
                    // The count adds every print not yet flagged, including null entries, since
                    // null?.isDelete is not true.
                    if ((mContext as MyTrackListActivity).getPitAllAmount() + item.printList.count { it?.isDelete != true } > MyTrackListActivity.maxPitAmount) {
                        Toast.makeText(mContext, mContext.getString(R.string.max_pit_amount), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                cbSelect?.isChecked = !cbSelect!!.isChecked
                // The new checkbox state is pushed down to every print, then the grid is redrawn
                // to match.
                setAllEditStatus(cbSelect!!.isChecked, item)
                trackItemAdapter.notifyDataSetChanged()
                onCheckBoxListener?.onCheckBoxStatus( cbSelect!!.isChecked)
            }

        })
        // Set on every bind so that a recycled holder reflects this item's prints rather than the
        // previous item's.
        cbSelect?.isChecked =  isAllPit(item)
    }

    private fun setAllEditStatus(status: Boolean, item: TrackBean) {
        // A null entry is skipped by the safe call.
        for (bean in item.printList) {
            bean?.isDelete = status
        }
    }

    /**
     * 判断是否全部选中
     */
    private fun isAllPit( item: TrackBean): Boolean {
        // An empty printList yields true; the loop stops at the first print not flagged.
        var isAllTrue = true;
        for (bean in item.printList) {
            if (!bean?.isDelete!!) {
                isAllTrue = false
                break
            }
        }
        return isAllTrue
    }

    /**
     * Replaces any previously set listener.
     */
    fun setOnCheckBoxListener(onCheckBoxListener: OnCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener
    }
}
