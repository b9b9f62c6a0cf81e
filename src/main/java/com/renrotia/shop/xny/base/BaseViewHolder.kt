/*
 * Wraps a row view and caches child lookups by id in a SparseArray, so repeated binds of a
 * recycled holder skip findViewById. setText and the two visibility setters go through the same
 * cache.
 */
package com.renrotia.shop.xny.base

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of BaseAdapter; views are looked up once per id and cached.
 */
class BaseViewHolder(val mContentView: View) : RecyclerView.ViewHolder(mContentView) {

    private val mViews = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> retrieveView(@IdRes viewId: Int): T {
        var view = mViews.get(viewId)
        // A miss is looked up and stored once, so later calls for the same id read from the cache.
        if (view == null) {
            view = mContentView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?) {
        retrieveView<TextView>(viewId).text = text
    }

    /**
     * VISIBLE or GONE.
     */
    fun setVisiable(@IdRes viewId: Int, visible: Boolean) {
        retrieveView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * VISIBLE or INVISIBLE.
     */
    fun setInVisiable(@IdRes viewId: Int, visible: Boolean) {
        retrieveView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
