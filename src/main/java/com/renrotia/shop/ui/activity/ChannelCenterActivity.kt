/*
 * Shows an order-center screen: one vertical list whose header holds a four-column grid of
 * channels and a collapsible FAQ list, both filled by orderCenterSuccess after initData asks the
 * presenter. Tapping a channel stores it in mOrderChannelBean and starts an authorization chain
 * through the presenter callbacks. If the channel needs no authorization, its scheme opens at
 * once. Otherwise isHaveAuthSuccess opens it or shows a dialog, and confirming the dialog leads to
 * applyForAuthSuccess. Every step reads mOrderChannelBean when it runs, so a tap made before a
 * response arrives changes which channel the later steps use.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.bean.OrderCenterBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.ChannelCenterPresenter
import com.renrotia.shop.mvp.viewImp.ChannelCenterView
import com.renrotia.shop.ui.adapter.ChannelCenterAdapter
import com.renrotia.shop.ui.adapter.ChannelImgAdapter
import com.renrotia.shop.ui.adapter.IssueListAdapter
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.Utils
import kotlinx.android.synthetic.main.activity_channel_center.*
import kotlinx.android.synthetic.main.header_channel_center.view.*

class ChannelCenterActivity : BaseMvpActivity<ChannelCenterPresenter>(), ChannelCenterView {

    companion object {
        fun skip(context: Context) {
            context.startActivity(Intent(context, ChannelCenterActivity::class.java))
        }
    }

    private val mChannelCenterAdapter: ChannelCenterAdapter by lazy { ChannelCenterAdapter(mutableListOf()) }

    private val mChannelImgAdapter: ChannelImgAdapter by lazy { ChannelImgAdapter(mutableListOf()) }

    private val mIssueListAdapter: IssueListAdapter by lazy { IssueListAdapter(mutableListOf()) }

    // Inflated with no parent, because the adapter attaches it as a header instead of it living in
    // the activity layout.
    private val mChannelCenterHeaderView: View by lazy { View.inflate(this, R.layout.header_channel_center, null) }

    var mOrderChannelBean: OrderCenterBean.OrderChannelBean? = null

    override fun attachLayoutRes(): Int = R.layout.activity_channel_center

    override fun getScreenUrl(): String = "order_center"

    override fun initView() {
        // 标题
        setTitleText(getString(R.string.order_center))

        // 列表
        rv_channel_center?.layoutManager = LinearLayoutManager(this)
        rv_channel_center?.adapter = mChannelCenterAdapter
        // The header carries both nested lists, so the grid, the FAQ list and any adapter rows
        // scroll together as one list.
        mChannelCenterAdapter.addHeaderView(mChannelCenterHeaderView)
        initHeader()
    }

    private fun initHeader() {
        // 切换商城
        initChannelImg()
        // 疑问列表
        initIssueList()
    }

    private fun initChannelImg() {
        // Turning off vertical scrolling keeps the nested grid from handling scroll gestures
        // itself, so the outer list does the scrolling.
        mChannelCenterHeaderView.rv_channel_img.layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically() = false
        }

        mChannelCenterHeaderView.rv_channel_img.adapter = mChannelImgAdapter
        mChannelImgAdapter.setOnItemChildClickListener { _, v, position ->
            val item: OrderCenterBean.OrderChannelBean? = mChannelImgAdapter.getItem(position)
            if (item != null) {
                // Only taps on the row's root view start the flow, and the tapped channel is saved
                // first because every later callback reads it.
                if (v?.id == R.id.ll_channel_root) {
                    mOrderChannelBean = item
                    isHaveAuth()
                }
            }
        }
    }

    private fun initIssueList() {
        mChannelCenterHeaderView.rv_issue_list.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }

        mChannelCenterHeaderView.rv_issue_list.adapter = mIssueListAdapter
        mIssueListAdapter.setOnItemChildClickListener { _, v, position ->
            val item: OrderCenterBean.ListBean? = mIssueListAdapter.getItem(position)
            if (item != null) {
                if (v?.id == R.id.ll_shrink_spread) {
                    // The flag lives on the bean itself, so redrawing only this row is enough to
                    // expand or collapse its answer.
                    item.isSpread = !item.isSpread
                    mIssueListAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun initData() {
        orderCenter()
    }

    override fun getPresenter(): ChannelCenterPresenter = ChannelCenterPresenter(this)

    private fun orderCenter() {
        mIPresenter.orderCenter()
    }

    override fun orderCenterSuccess(data: OrderCenterBean) {

        // A missing section is skipped, so its adapter keeps what it had, which is an empty list
        // on first load.
        val channel = data.orderChannel
        if (channel != null) {
            mChannelImgAdapter.setNewData(channel)
        }

        val faq = data.faq
        if (faq != null) {
            mChannelCenterHeaderView.tv_issue_title.text = faq.title
            mIssueListAdapter.setNewData(faq.list)
        }
    }

    private fun isHaveAuth() {
        val channel = mOrderChannelBean?.channel
        // A channel with a null code does nothing. Otherwise Utils.isNeedAccredit decides whether
        // to ask the server first or open the scheme directly.
        if (channel != null) {
            if (Utils.isNeedAccredit(channel)) {
                mIPresenter.isHaveAuth(channel)
            } else {
                UrlUtil.processUrl(this, mOrderChannelBean?.scheme)
            }
        }
    }

    override fun isHaveAuthSuccess(data: IsHaveAuthBean) {
        // A missing auth object ends the flow without any message. channelUserId is stored even
        // when the check fails, so it is set before the dialog appears.
        val auth = data.auth ?: return
        UserConstants.channelUserId = auth.channelUserId
        // Only the value 1 counts as authorized. Any other number shows the dialog.
        if (auth.isAuth == 1) {
            UrlUtil.processUrl(this, mOrderChannelBean?.scheme)
        } else {
            // 显示弹窗 授权登录
            showAuthorizationDialog()
        }
    }

    // Called from the dialog's confirm button. A null selection sends no request.
    internal fun applyForAuth() {
        val bean = mOrderChannelBean
        if (bean != null) {
            mIPresenter.applyForAuth(bean.channel)
        }
    }

    override fun applyForAuthSuccess(data: ApplyForAuthBean) {
        val auth = data.auth ?: return
        // Only 1 opens the channel. Any other value shows the failure hint and leaves the user on
        // this screen.
        if (auth.isApplyAuth == 1) {
            // 已授权
            UrlUtil.processUrl(this, mOrderChannelBean?.scheme)
        } else {
            // 授权失败
            showMsg(getString(R.string.authorization_failed_hint))
        }
    }

    /**
     * 显示授权弹窗
     */
    private fun showAuthorizationDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_common)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        // The channel name and the user's phone fill the placeholders in the
                        // string resources. A null name is passed into the format as it is.
                        holder.setText(R.id.tv_title, getString(R.string.leave_for, mOrderChannelBean?.name))

                        holder.setText(R.id.tv_description, getString(R.string.authorization_hint,
                                mOrderChannelBean?.name, UserUtil.getUserData().phone))

                        // 取消
                        holder.setOnClickListener(R.id.tv_cancel) {
                            dialog.dismiss()
                        }

                        // 授权
                        holder.setOnClickListener(R.id.tv_confirm) {
                            // The dialog closes before the request is sent, and the request's
                            // result then arrives through applyForAuthSuccess.
                            dialog.dismiss()
                            applyForAuth()
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(supportFragmentManager)
    }
}
