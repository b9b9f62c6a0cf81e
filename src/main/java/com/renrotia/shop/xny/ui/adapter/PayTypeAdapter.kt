/*
 * Binds each payment option row with its icon, name and checkbox, and, when the option has staging
 * entries in extra, a nested three-column grid of staging choices. A checkbox tap only forwards
 * the row position to the base adapter's item click listener, so the caller must update the
 * checked flags and refresh the list. A staging tap marks one entry in the nested list as checked
 * and stores it as the choice read through chooseHuabeiStaging. It then renames the row, refreshes
 * both adapters and sends a tracking event to the host, which may be an OrderConfirmActivity or a
 * MyOrderCenterActivity. setOrderSn must be called before staging taps in the order center so that
 * its event carries the order number.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.HuabeiStagingBean
import com.renrotia.shop.xny.bean.NewPayTypeBean
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.renrotia.shop.xny.ui.activity.OrderConfirmActivity
import com.renrotia.shop.xny.utils.glide.GlideUtil

class PayTypeAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<NewPayTypeBean>) :
    BaseAdapter<NewPayTypeBean>(mContext, mLayout, mDatas) {
    /**
     * Shared by all rows. Each bind of the checked pay type that finds a checked staging entry
     * overwrites it, and it is never cleared, so it holds the most recently bound or tapped choice.
     */
    private var mSelectedStagingBean: HuabeiStagingBean? = null
    private var mOrderSn: String? = ""

    /**
     * Uses the default item_pay_type row layout.
     */
    constructor(context: Context, listData: List<NewPayTypeBean>) : this(context, R.layout.item_pay_type, listData)

    fun setOrderSn(orderSn: String?) {
        mOrderSn = orderSn
    }

    /**
     * Read by the caller when paying. It stays null until a checked pay type with a checked
     * staging entry is bound, or until a staging entry is tapped.
     */
    val chooseHuabeiStaging: HuabeiStagingBean?
        get() = mSelectedStagingBean

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: NewPayTypeBean?) {
        GlideUtil.showNetImage(mContext, data?.payment_icon ?: "", holder.retrieveView(R.id.mIvIcon) as ImageView, true)
        // Sets the plain name first. The staging loop below may then replace it with a
        // "name(label)" form.
        holder.setText(R.id.mTvTypeName, if (null != data?.payment_name) data.payment_name else "")

        (holder.retrieveView(R.id.mCbCheckWxPay) as CheckBox).isChecked = if (null != data?.checked) data.checked else false
        (holder.retrieveView(R.id.mCbCheckWxPay) as CheckBox).setOnClickListener {
            // Only the position is passed on; nothing in data is changed here.
            mOnItemClickListener?.onItemClick(holder.adapterPosition)
        }

        val mRvStagingType: RecyclerView = holder.retrieveView(R.id.mRvStagingType) as RecyclerView

        // A null row or a null or empty extra list hides the grid and skips all staging logic.
        if (data == null || data.extra.isNullOrEmpty()) {
            mRvStagingType.visibility = View.GONE
        } else {
            mRvStagingType.visibility = View.VISIBLE

            val gridLayoutManager = GridLayoutManager(mContext, 3)
            mRvStagingType.layoutManager = gridLayoutManager

            // A new layout manager and nested adapter are created on every bind of a row that has
            // staging entries.
            val huabeiStagingListAdapter = HuabeiStagingListAdapter(mContext, data.extra)
            mRvStagingType.adapter = huabeiStagingListAdapter

            // On every bind, each entry is reported to an OrderConfirmActivity host with its
            // period, "ON"/"off" from isCheck, and "free" when isFree is 1, otherwise "charge".
            // For a checked entry the name becomes, for example, "Huabei(3期)". If several entries
            // are checked, the last one wins.
            data.extra.forEach {
                if (it.isCheck) {
                    // Only the checked pay type records its checked entry. A preset entry under an
                    // unchecked option therefore never becomes the selection.
                    if (data.checked) mSelectedStagingBean = it
                    holder.setText(R.id.mTvTypeName, data.payment_name + "(" + it.periodLabel + ")")
                }
                if (mContext is OrderConfirmActivity) {
                    mContext.trackClickEvent(
                        false,
                        "instalments",
                        it.period.toString(),
                        "chose_ins",
                        "",
                        if (it.isCheck) "ON" else "off",
                        if (it.isFree == 1) "free" else "charge"
                    )
                }
            }
            huabeiStagingListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                override fun onItemClick(position: Int) {
                    // Negative positions are ignored before any flag is touched.
                    if (position < 0) {
                        return
                    }
                    // Radio behaviour: tapping index 2 of 4 leaves only entry 2 checked and clears
                    // the other three.
                    for (i in 0 until huabeiStagingListAdapter.itemCount) {
                        if (i == position) {
                            huabeiStagingListAdapter.getData(position)?.isCheck = true
                        } else {
                            huabeiStagingListAdapter.getData(i)?.isCheck = false
                        }
                    }

                    mSelectedStagingBean = huabeiStagingListAdapter.getData(position)
                    // The !! requires getData to return an entry for the tapped position.
                    holder.setText(R.id.mTvTypeName, data.payment_name + "(" + mSelectedStagingBean!!.periodLabel + ")")
                    // Rebinding every outer row reruns the loop above. That loop derives each
                    // row's name and the selection again from the isCheck flags just set.
                    notifyDataSetChanged()
                    huabeiStagingListAdapter.notifyDataSetChanged()

                    // The order center event also sends the page name and mOrderSn, or an empty
                    // string when that is null.
                    val isNewOrder = mContext is OrderConfirmActivity
                    when {
                        isNewOrder -> {
                            (mContext as OrderConfirmActivity).trackClickEvent(
                                isNewOrder, "method",
                                huabeiStagingListAdapter.getData(position)?.period.toString(),
                                "chose_ins",
                                "",
                                if (huabeiStagingListAdapter.getData(position)?.isCheck == true) "ON" else "off",
                                if (huabeiStagingListAdapter.getData(position)?.isFree == 1) "free" else "charge"
                            )
                        }
                        mContext is MyOrderCenterActivity -> {
                            mContext.trackClickEvent(
                                true,
                                mContext.getCurrentPageName(),
                                "popup",
                                mOrderSn ?: "",
                                huabeiStagingListAdapter.getData(position)?.period.toString(),
                                "chose_ins",
                                "",
                                -1,
                                if (huabeiStagingListAdapter.getData(position)?.isFree == 1) "free" else "charge",
                                if (huabeiStagingListAdapter.getData(position)?.isCheck == true) "ON" else "off"
                            )
                        }
                    }
                }
            })
            // The final visibility overrides the VISIBLE set earlier, so the grid shows only under
            // the checked pay type.
            if (data.checked) {
                mRvStagingType.visibility = View.VISIBLE
            } else {
                mRvStagingType.visibility = View.GONE
            }
        }
    }
}
