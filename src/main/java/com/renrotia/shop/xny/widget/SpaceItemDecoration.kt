package com.renrotia.shop.xny.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A fixed vertical gap between cards: every item but the first gets a top offset.
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    // 10dp
    private val mSpace: Int = (10 * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace
        }
    }
}
