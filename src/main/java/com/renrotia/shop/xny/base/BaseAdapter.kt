/*
 * Adapts a list of T to RecyclerView rows inflated from a single layout. At most one header view
 * sits at the top and one footer view at the bottom, both outside the data list. Adapter positions
 * become data indexes by subtracting headerCount(), and subclasses fill only data rows through
 * onChildBindViewHolder. Each change to the list, header or footer ends in notifyDataSetChanged,
 * so the whole list rebinds.
 */
package com.renrotia.shop.xny.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrotia.shop.xny.listener.OnItemClickListenerImp

/**
 * RecyclerView adapter over one row layout, with an optional header and footer view.
 * Positions given to the item listener and to getData are data indexes (header excluded).
 */
abstract class BaseAdapter<T>(private val mContext: Context, private val mLayout: Int, private var mDatas: List<T>) :
        RecyclerView.Adapter<BaseViewHolder>() {

    protected var mOnItemClickListener: OnItemClickListenerImp? = null

    private var mHeaderView: View? = null

    private var mFooterView: View? = null

    abstract fun onChildBindViewHolder(holder: BaseViewHolder, data: T?)

    /**
     * An index out of range returns null rather than throwing, so onChildBindViewHolder must
     * accept a null item.
     */
    fun getData(position: Int): T? = mDatas.getOrNull(position)

    /**
     * Replaces the backing list and redraws.
     */
    fun setDataList(list: List<T>) {
        mDatas = list
        notifyDataSetChanged()
    }

    fun setOnItemCLickListener(listener: OnItemClickListenerImp) {
        mOnItemClickListener = listener
    }

    fun hasHeader() = mHeaderView != null

    fun addHeader(view: View) {
        // Identity check: adding the same view again does nothing, while a different view replaces
        // the old header.
        if (mHeaderView !== view) {
            mHeaderView = view
            notifyDataSetChanged()
        }
    }

    fun removeHeader() {
        if (mHeaderView != null) {
            mHeaderView = null
            notifyDataSetChanged()
        }
    }

    fun addFooter(view: View) {
        if (mFooterView !== view) {
            mFooterView = view
            notifyDataSetChanged()
        }
    }

    fun removeFooter() {
        if (mFooterView != null) {
            mFooterView = null
            notifyDataSetChanged()
        }
    }

    private fun headerCount() = if (mHeaderView != null) 1 else 0

    /**
     * Example: a header, 3 items and a footer give 5 rows; the footer is position 4 and item index
     * 2 is position 3.
     */
    override fun getItemCount(): Int = headerCount() + mDatas.size + if (mFooterView != null) 1 else 0

    /**
     * 0 = header, 2 = footer, 1 = data row.
     */
    override fun getItemViewType(position: Int): Int = when {
        mHeaderView != null && position == 0 -> TYPE_HEADER
        mFooterView != null && position == itemCount - 1 -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val extra = when (viewType) {
            TYPE_HEADER -> mHeaderView
            TYPE_FOOTER -> mFooterView
            else -> null
        }
        // The header or footer is the same View each time, so it is detached from any former
        // parent before being wrapped. It also gets full-width params if it has none.
        if (extra != null) {
            (extra.parent as? ViewGroup)?.removeView(extra)
            if (extra.layoutParams == null) {
                extra.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return BaseViewHolder(extra)
        }
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Header and footer get no binding; only data rows receive listeners and data.
        if (getItemViewType(position) != TYPE_ITEM) {
            return
        }
        holder.itemView.setOnClickListener {
            // The index is worked out at click time from adapterPosition, so it stays correct
            // after rows move. A negative result, as for a row no longer in the adapter, is
            // ignored.
            val index = holder.adapterPosition - headerCount()
            if (index >= 0) mOnItemClickListener?.onItemClick(index)
        }
        holder.itemView.setOnLongClickListener {
            val index = holder.adapterPosition - headerCount()
            // A long press counts as handled only when the listener returns true.
            index >= 0 && mOnItemClickListener?.onItemLongClick(index) == true
        }
        onChildBindViewHolder(holder, getData(position - headerCount()))
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }
}
