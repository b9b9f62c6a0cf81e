/*
 * Shows the user's collected goods as a paged list, loaded through MyCollectPresenter into
 * MyCollectAdapter. A SmartRefresh layout drives pull-to-refresh and load-more. mCurrentPage is
 * the shared page cursor: a refresh resets it to 1, and each successful result replaces or appends
 * rows, then advances the cursor until totalPage is reached. Tapping a row opens goods details,
 * and tapping its cancel button sends a request whose success removes the row by spuNo. Whenever
 * the adapter ends up with no rows, it shows the empty view.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.BaseListBean
import com.renrotia.shop.mvp.presenter.MyCollectPresenter
import com.renrotia.shop.mvp.viewImp.MyCollectView
import com.renrotia.shop.request.ChangeCollectRequest
import com.renrotia.shop.ui.adapter.MyCollectAdapter
import com.renrotia.shop.xny.bean.GetCollectListBean
import kotlinx.android.synthetic.main.activity_my_collect.*

/**
 * “我的收藏”页面
 */
class MyCollectActivity : BaseMvpActivity<MyCollectPresenter>(), MyCollectView, OnRefreshLoadMoreListener {
    companion object {
        fun skip(context: Context) {
            val intent = Intent(context, MyCollectActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_my_collect
    }

    override fun getScreenUrl(): String {
        return "collection_list"
    }


    private val mMyCollectAdapter by lazy { MyCollectAdapter(ArrayList()) }

    // Inflated once and reused every time the list becomes empty.
    private val mEmptyLayoutView by lazy { View.inflate(this, R.layout.layout_empty, null) }

    override fun initView() {
        setTitleText(getString(R.string.my_collect))
        rv_collect_list?.run {
            layoutManager = LinearLayoutManager(this@MyCollectActivity)
        }
        rv_collect_list?.adapter = mMyCollectAdapter
        // One listener handles both the cancel button and taps on the whole row.
        mMyCollectAdapter.setOnItemChildClickListener { _, view, position ->
            val bean = mMyCollectAdapter.getItem(position)
            // getItem can return null for a stale position, in which case the click is ignored.
            bean?.let {
                when (view?.id) {
                    //取消收藏
                    R.id.tv_cancel_collect -> {
                        changeCollect(bean.spuNo)
                    }
                    R.id.cl_root_layout -> GoodsDetailsActivity.skip(this@MyCollectActivity, bean.spuNo)
                }
            }
        }
        srl_refresh_layout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        refreshData()
    }

    // Requests mCurrentPage, which the last successful load has already advanced to the next page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getCollectList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }
    /**
     * 当前页数
     */
    private var mCurrentPage = 1

    /**
     * 从第一页重新加载数据
     */
    private fun refreshData() {
        // Resetting to 1 makes the next result replace the list instead of appending to it.
        mCurrentPage = 1
        getCollectList()
    }

    override fun getPresenter(): MyCollectPresenter {

        return MyCollectPresenter(this)
    }

    /**
     * 获取收藏列表
     */
    private fun getCollectList() {
        mIPresenter.getCollectList(mCurrentPage)
    }

    /**
     * 请求列表成功
     */
    override fun getCollectListSuccess(data: BaseListBean<GetCollectListBean>) {
        // Page 1 replaces the list; later pages are appended, and null rows are appended as an
        // empty list.
        if (mCurrentPage == 1) {
            srl_refresh_layout?.finishRefresh()
            mMyCollectAdapter.setNewData(data.rows)
        } else {
            srl_refresh_layout?.finishLoadMore()
            mMyCollectAdapter.addData(data.rows?: ArrayList())
        }
        // With totalPage 3, each success moves the cursor 1→2→3; the result for page 3 meets 3 >=
        // 3, so load-more is closed and the cursor stays at 3. An empty result with totalPage 0
        // also closes it at once.
        if (mCurrentPage >= data.totalPage) {
            srl_refresh_layout?.finishLoadMoreWithNoMoreData()
        } else {
            mCurrentPage++
        }
        if (mMyCollectAdapter.data.size == 0) {
            mMyCollectAdapter.setEmptyView(mEmptyLayoutView)
        }
    }

    /**
     * 取消收藏
     */
    private fun changeCollect(spu_no: String) {
        // Sends the goods' spu number with the "0" flag used here for cancelling.
        val request = ChangeCollectRequest(spu_no, "0")
        mIPresenter.changeCollect(request)
    }

    /**
     * 取消收藏成功
     */
    override fun changeCollectSuccess(spuNo: String) {
        // The row of the cancelled goods is looked up when its request succeeds, as other cancels
        // may have removed rows before it.
        // 被删除的位置
        val deletePosition = mMyCollectAdapter.data.indexOfFirst { it.spuNo == spuNo }
        // indexOfFirst returns -1 when the row is already gone, for example after a refresh, and
        // then nothing is removed.
        if (deletePosition >= 0) {
            mMyCollectAdapter.remove(deletePosition)
        }
        // Removing the last row switches the list to the empty view.
        if (mMyCollectAdapter.data.size == 0) {
            mMyCollectAdapter.setEmptyView(mEmptyLayoutView)
        }
    }

}
