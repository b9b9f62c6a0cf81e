/*
 * Styling helpers for list screens. One applies a fixed four-color sequence to a
 * SwipeRefreshLayout's refresh indicator. The other two build a SpacesItemDecoration from values
 * passed through DensityUtil.dip2px and add it to a RecyclerView.
 */
package com.renrotia.shop.xny.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renrotia.shop.R
import com.renrotia.shop.xny.utils.DensityUtil

object RefreshConstantSet {
    fun setColorSchemeResources(layout: SwipeRefreshLayout) =
        layout.setColorSchemeResources(
            R.color.color_dc_03_0b,
            R.color.black,
            R.color.color_dc_03_0b,
            R.color.black
        )

    @JvmOverloads
    fun setSpace(recyclerView: RecyclerView, space: Int, hasHeader: Boolean = false) {
        val dip2px = DensityUtil.dip2px(space.toFloat())
        val spaceDecoration = SpacesItemDecoration(dip2px, dip2px, dip2px, dip2px)
        spaceDecoration.hasHeader(hasHeader)
        // Each call adds another decoration without removing any existing one, so calling it twice
        // on the same list stacks the spacing.
        recyclerView.addItemDecoration(spaceDecoration)
    }

    fun setSpace(
        recyclerView: RecyclerView,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        hasHeader: Boolean
    ) {
        val spaceDecoration = SpacesItemDecoration(
            DensityUtil.dip2px(left.toFloat()),
            DensityUtil.dip2px(top.toFloat()),
            DensityUtil.dip2px(right.toFloat()),
            DensityUtil.dip2px(bottom.toFloat())
        )
        spaceDecoration.hasHeader(hasHeader)
        recyclerView.addItemDecoration(spaceDecoration)
    }
}
