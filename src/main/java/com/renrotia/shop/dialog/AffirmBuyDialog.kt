/*
 * Confirms a purchase in a dialog. It loads confirmation info through the presenter and shows the
 * goods picture, size, price, buy button, spec footer and service rows. The response is stored in
 * a field, and every later buy and authorization step reads from it. Tapping buy either opens the
 * button's url, or asks the presenter whether the channel is authorized. When it is not
 * authorized, a prompt offers to apply for authorization. Every path that opens the url dismisses
 * this dialog afterwards.
 */
package com.renrotia.shop.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpDialog
import com.renrotia.shop.bean.ApplyForAuthBean
import com.renrotia.shop.bean.GetConfirmInfoBean
import com.renrotia.shop.bean.IsHaveAuthBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.AffirmBuyPresenter
import com.renrotia.shop.mvp.viewImp.AffirmBuyView
import com.renrotia.shop.request.GetConfirmInfoRequest
import com.renrotia.shop.ui.adapter.GoodsServiceAdapter
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.utils.Utils
import com.renrotia.shop.utils.glide.GlideUtil

class AffirmBuyDialog : BaseMvpDialog<AffirmBuyPresenter>(), AffirmBuyView, View.OnClickListener {

    // The ids travel in the arguments, so a dialog that the system recreates loads them again.
    private val mSpuNo: String by lazy { requireArguments().getString("spuNo")!! }
    private val mSkuNo: String by lazy { requireArguments().getString("skuNo")!! }
    private val mStockId: String by lazy { requireArguments().getString("stockId")!! }
    private val mSourceScene: String by lazy { requireArguments().getString("sourceScene")!! }

    /**
     * The adapter starts empty, and setNewData in getConfirmInfoSuccess replaces its rows later.
     */
    private val mGoodsServiceAdapter: GoodsServiceAdapter by lazy { GoodsServiceAdapter(ArrayList()) }
    /**
     * This stays null until the confirmation info arrives, so until then tapping buy, and the
     * authorization callbacks, change nothing.
     */
    private var mGetConfirmInfoBean: GetConfirmInfoBean? = null
    /**
     * The footer is inflated lazily without a parent and added to the adapter once in initView,
     * and getConfirmInfoSuccess later writes the spec text into it.
     */
    private val mAffirmBuyFooterView: View by lazy {
        View.inflate(
            context,
            R.layout.footer_affirm_buy,
            null
        )
    }

    override fun initView(view: View) {
        this.view?.findViewById<RecyclerView?>(R.id.rv_service_list)?.layoutManager = LinearLayoutManager(context)
        this.view?.findViewById<RecyclerView?>(R.id.rv_service_list)?.adapter = mGoodsServiceAdapter
        mGoodsServiceAdapter.addFooterView(mAffirmBuyFooterView)
        mGoodsServiceAdapter.setOnItemChildClickListener { _, clickedView, position ->
            val item = mGoodsServiceAdapter.getItem(position)
            if (item != null) {
                when (clickedView?.id) {

                }
            }
        }
        // Both the close and buy views share onClick, which switches on the view id.
        this.view?.findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener(this)
        this.view?.findViewById<TextView?>(R.id.tv_buy)?.setOnClickListener(this)
    }

    override fun initData() {
        getConfirmInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> dismiss()
            // The buy view may have been disabled by the server's button.enabled flag in
            // getConfirmInfoSuccess.
            R.id.tv_buy -> isHaveAuth()
        }
    }

    override fun getPresenter(): AffirmBuyPresenter = AffirmBuyPresenter(this)

    private fun getConfirmInfo() {
        // The sku, stock and scene go in the request body, while the spu number is passed to the
        // presenter separately.
        val getConfirmInfoRequest = GetConfirmInfoRequest(mSkuNo, mStockId, mSourceScene)
        mIPresenter.getConfirmInfo(mSpuNo, getConfirmInfoRequest)
    }

    override fun getConfirmInfoSuccess(data: GetConfirmInfoBean) {
        mGetConfirmInfoBean = data
        // Each section is filled only when its part of the response is non-null, so a missing part
        // leaves that view unchanged.
        data.spu?.let { spu ->
            GlideUtil.showNetGifOrImage(context, spu.mainPicUri, view?.findViewById(R.id.iv_goods_pic))
        }
        data.sku?.let { sku ->
            view?.findViewById<TextView?>(R.id.tv_goods_size)?.text = context?.getString(R.string.selected_text, sku.currentSelectedText)
        }
        data.spuSkuStockChannel?.skuInfo?.let { skuInfo ->
            view?.findViewById<TextView?>(R.id.tv_price)?.text = NumberUtil.getToPriceStr(skuInfo.price)
        }
        data.spuSkuStockChannel?.button?.let { button ->
            view?.findViewById<TextView?>(R.id.tv_buy)?.text = button.text
            view?.findViewById<TextView?>(R.id.tv_buy)?.isEnabled = button.enabled
        }
        // Each spec entry goes on its own line, each one preceded by a line break
        data.platformSpecList?.let { specList ->
            var specText = ""
            // For the list ["A", "B"], specText becomes "\nA\nB", so the text always begins with a
            // blank line.
            specList.forEach { text -> specText = "$specText\n$text" }
            mAffirmBuyFooterView.findViewById<TextView>(R.id.tv_ownership).text = specText
        }
        // Only the service rows are replaced here, and the footer added in initView stays
        // attached.
        mGoodsServiceAdapter.setNewData(data.protocolSpecList)
    }

    private fun isHaveAuth() {
        // Without a channel in the response, the buy tap does nothing at all.
        mGetConfirmInfoBean?.spuSkuStockChannel?.channel?.let { channel ->
            if (Utils.isNeedAccredit(channel)) {
                mIPresenter.isHaveAuth(channel)
            } else {
                // If the button has no url, nothing opens and the dialog stays open.
                mGetConfirmInfoBean?.spuSkuStockChannel?.button?.url?.let { url ->
                    UrlUtil.processUrl(context, url)
                    dismiss()
                }
            }
        }
    }

    override fun isHaveAuthSuccess(data: IsHaveAuthBean) {
        data.auth?.let {
            // The channel user id is stored globally before isAuth is checked, and it falls back
            // to an empty string when null.
            UserConstants.channelUserId = it.channelUserId ?: ""
            // Only the value 1 counts as authorized, and any other value shows the authorization
            // prompt.
            if (it.isAuth == 1) {
                mGetConfirmInfoBean?.spuSkuStockChannel?.button?.url?.let { url ->
                    UrlUtil.processUrl(context, url)
                    dismiss()
                }
            } else showAuthorizationDialog()
        }
    }

    /**
     * The confirm button of the authorization prompt calls this function.
     */
    fun applyForAuth() {
        mGetConfirmInfoBean?.spuSkuStockChannel?.channel?.let {
            mIPresenter.applyForAuth(it)
        }
    }

    override fun applyForAuthSuccess(data: ApplyForAuthBean) {
        data.auth?.let {
            // Only the value 1 opens the url, and any other value shows the failure message while
            // keeping this dialog open.
            if (it.isApplyAuth == 1) {
                mGetConfirmInfoBean?.spuSkuStockChannel?.button?.url?.let { url ->
                    UrlUtil.processUrl(context, url)
                    dismiss()
                }
            } else context?.let { ctx -> showMsg(ctx.getString(R.string.authorization_failed_hint)) }
        }
    }

    private fun showAuthorizationDialog() {
        // The prompt is shown on childFragmentManager, which ties it to this dialog's fragment.
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    // The title and hint use the channel name from the stored response and the
                    // current user's phone number.
                    holder.setText(R.id.tv_title, context?.getString(R.string.leave_for, mGetConfirmInfoBean?.spuSkuStockChannel?.channelName))
                    holder.setText(
                        R.id.tv_hint,
                        context?.getString(R.string.authorization_hint,
                            mGetConfirmInfoBean?.spuSkuStockChannel?.channelName, UserUtil.getUserData().phone)
                    )
                    holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener { dialog.dismiss() })
                    holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                        // The prompt closes first, and then applyForAuth sends the request through
                        // the presenter.
                        dialog.dismiss()
                        applyForAuth()
                    })
                }
            })
            .setGravity(Gravity.CENTER)
            .show(childFragmentManager)
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_affirm_buy
    }

    companion object {
        /**
         * The four ids are written into the arguments bundle, and the lazy fields read them back
         * from there, so each getString there finds its value.
         */
        fun getInstance(spuNo: String, skuNo: String, stockId: String, sourceScene: String): AffirmBuyDialog {
            return AffirmBuyDialog().apply {
                arguments = Bundle().apply {
                    putString("spuNo", spuNo); putString("skuNo", skuNo); putString("stockId", stockId); putString("sourceScene", sourceScene)
                }
            }
        }
    }
}
