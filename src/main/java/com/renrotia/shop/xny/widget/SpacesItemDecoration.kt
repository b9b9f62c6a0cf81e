package com.renrotia.shop.xny.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every item the same pixel offsets on its four sides. With hasHeader set, the item at
 * adapter position 0 gets none.
 */
class SpacesItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    private var mHasHeader = false

    fun hasHeader(hasHeader: Boolean) {
        mHasHeader = hasHeader
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mHasHeader && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.set(left, top, right, bottom)
    }
}
