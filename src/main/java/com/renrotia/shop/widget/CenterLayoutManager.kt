/*
 * Linear layout manager whose smooth scrolls bring the target item to the centre of the
 * RecyclerView. slideToPosition stores a time factor in mSlideTime and then starts the scroll.
 * smoothScrollToPosition reads that field for each CenterSmoothScroller it builds, so the factor
 * also applies to later plain calls.
 */
package com.renrotia.shop.widget

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(
    context: Context
) : LinearLayoutManager(context) {


    private var mSlideTime = 100f

    fun slideToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int, slideTime: Float = 100f) {
        mSlideTime = slideTime
        smoothScrollToPosition(recyclerView, state, position)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller: RecyclerView.SmoothScroller =
            CenterSmoothScroller(
                recyclerView.context,
                mSlideTime
            )
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterSmoothScroller(
        context: Context,
        val mSlideTime: Float
    ) : LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Distance from the view's centre to the box's centre, with snapPreference ignored.
            // For example, box 0..1000 and view 100..300 give 500 - 200 = 300.
            return boxStart + (boxEnd - boxStart) / 2 -
                    (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel. With the default of 100 at 480 dpi, each pixel takes about
            // 0.21 ms, and a larger slideTime scrolls more slowly.
            return mSlideTime / displayMetrics.densityDpi
        }
    }
}
