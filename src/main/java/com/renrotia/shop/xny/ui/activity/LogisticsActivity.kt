/*
 * Shows tracking for one order: the carrier card and one row per tracking event. The order id and
 * type taken from the intent are sent once in onCreate, and showOrderLogistics renders the answer.
 * The recommendation and paging callbacks required by the view interface do nothing here.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.ListPageBean
import com.renrotia.shop.xny.bean.LogisticsInfoBean
import com.renrotia.shop.xny.bean.RecommendedBean
import com.renrotia.shop.xny.presenter.LogisticsPresenter
import com.renrotia.shop.xny.utils.SystemUtil
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.glide.GlideUtil
import com.renrotia.shop.xny.viewImp.LogisticsView
import kotlinx.android.synthetic.main.activity_logistics.*

/*物流详情: type 0 为订单发货物流, 其他为售后退货物流*/
class LogisticsActivity : BaseActivity<LogisticsPresenter>(), LogisticsView {

    companion object {
        /**
         * The type is forwarded unchanged to getOrderLogistics and defaults to 0 when missing.
         * RefundDetailActivity passes 1.
         */
        fun startActivity(activity: Activity, orderId: String, type: Int) {
            val intent = Intent(activity, LogisticsActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.check_logistics))
        mIPresenter.getOrderLogistics(intent.getStringExtra("orderId") ?: "", intent.getIntExtra("type", 0))
    }

    override fun showOrderLogistics(data: LogisticsInfoBean) {
        val express = data.expressInfo
        // When expressInfo is null, the carrier card's views are left as the layout defines them.
        if (express != null) {
            mLlExpressInfo.visibility = View.VISIBLE
            // The logo is requested only when a picture URL is present.
            if (!express.pic.isNullOrEmpty()) GlideUtil.showNetImage(this, express.pic, mIvExpressLogo)
            mTvExpressTitle.text = express.expressTitle ?: ""
            mTvExpressState.text = express.expressState ?: ""
            mTvExpressSn.text = getString(R.string.scr_logistics_sn, express.expressSn ?: "")
            mTvExpressTel.text = getString(R.string.scr_logistics_tel, express.telphone ?: "")
            // The listener captures this express object, so the number copied is the one
            // displayed.
            mTvCopySn.setOnClickListener {
                SystemUtil.setClipboard(this, express.expressSn)
                ToastUtil.showToastShort(this, getString(R.string.copy_success))
            }
        }
        // One row per tracking event, newest first as the server sends them.
        mLlTracks.removeAllViews()
        // A null event list is treated as empty.
        for (track in data.expressData ?: ArrayList()) {
            val row = View.inflate(this, R.layout.item_logistics_track, null)
            row.findViewById<TextView>(R.id.mTvTrackContext).text = track.context ?: ""
            row.findViewById<TextView>(R.id.mTvTrackTime).text = track.time ?: ""
            mLlTracks.addView(row)
        }
        // The empty-state text appears only when no row was added, e.g. when expressData is null
        // or [].
        mTvNoLogistics.visibility = if (mLlTracks.childCount == 0) View.VISIBLE else View.GONE
    }

    // Recommended goods are never loaded here (the request behind them is empty).
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
    }

    // This screen does not page, so the end-of-list and refresh callbacks have nothing to update.
    override fun loadNorMoreData() {
    }

    override fun refreshOrDisLayout(status: Int) {
    }

    override fun getScreenUrl(): String = "logistics"

    override fun getAllClassName(): String = "LogisticsActivity"

    override fun getPresenter(): LogisticsPresenter = LogisticsPresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_logistics
}
