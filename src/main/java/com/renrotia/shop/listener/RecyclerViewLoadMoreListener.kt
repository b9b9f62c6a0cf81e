package com.renrotia.shop.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore() once the last item is scrolled into view, at most once per list size, until
 * finishLoadMoreWithNoMoreData() is called.
 */
abstract class RecyclerViewLoadMoreListener : RecyclerView.OnScrollListener() {

    private var mLoadedCount = -1

    private var isNoMoreData = false

    abstract fun onLoadMore()

    fun finishLoadMoreWithNoMoreData() {
        isNoMoreData = true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (isNoMoreData || (dx <= 0 && dy <= 0) || count == 0 || count == mLoadedCount) {
            return
        }
        if (manager.findLastVisibleItemPosition() >= count - 1) {
            mLoadedCount = count
            onLoadMore()
        }
    }
}
