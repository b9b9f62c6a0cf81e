/*
 * Binds each coupon to a row of the coupon picker. Enabled coupons get a white background,
 * highlight text colours and a usable checkbox. Other coupons are greyed, with the checkbox hidden
 * and the row disabled. Price, title, validity, threshold and reason texts are filled whatever the
 * state. Tapping an enabled row posts the coupon on the event bus, ticks its checkbox and reports
 * the click through the activity; every bind also reports the row through the same activity call.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.CouponBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.ui.activity.ChooseCouponListActivity
import com.renrotia.shop.xny.utils.TimeUtils
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel

/**
 * The primary constructor takes any layout and leaves the activity null, so rows bound through it
 * make no tracking calls.
 */
class ChooseCouponListAdapter(
    private val mContext: Context, private val mLayout: Int, private val mDatas: List<CouponBean>
) : BaseAdapter<CouponBean>(mContext, mLayout, mDatas) {

    /**
     * Only the secondary constructor sets this, and every use goes through ?., so a null value
     * skips tracking without error.
     */
    private var mChooseCouponListActivity: ChooseCouponListActivity? = null

    /**
     * Fixes the layout to item_choose_coupone_list and keeps the activity for the bind-time and
     * click tracking calls.
     */
    constructor(
        context: Context, listData: List<CouponBean>, activity: ChooseCouponListActivity
    ) : this(context, R.layout.item_choose_coupone_list, listData) {
        this.mChooseCouponListActivity = activity
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CouponBean?) {
        // A null coupon, or one whose enable is false or null, takes the greyed branch below.
        if (data?.enable == true) {
            holder.retrieveView<ConstraintLayout>(R.id.mItemBootLayout).setBackgroundResource(
                R.drawable.bg_round_white2
            )
            holder.retrieveView<TextView>(R.id.mTvNewCoupon)
                .setTextColor(mContext.getColor(R.color.color_FB4D47))
            holder.retrieveView<TextView>(R.id.mTvCouponPrice)
                .setTextColor(mContext.getColor(R.color.color_FB4D47))
            holder.retrieveView<TextView>(R.id.mTvCouponPermission)
                .setTextColor(mContext.getColor(R.color.color_FB4D47))
            holder.retrieveView<TextView>(R.id.mTvCouponTime)
                .setTextColor(mContext.getColor(R.color.color_222222))
            holder.retrieveView<TextView>(R.id.mTvCouponDesc)
                .setTextColor(mContext.getColor(R.color.color_222222))

            // Rows are reused, so both branches set every styled property; leaving one out of
            // either branch would let a greyed row keep enabled styling, or the reverse.
            holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).visibility = View.VISIBLE
            holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).isEnabled = true
            holder.itemView.isEnabled = true
        } else {
            holder.retrieveView<ConstraintLayout>(R.id.mItemBootLayout).setBackgroundResource(
                R.drawable.bg_round_ececec2
            )
            holder.retrieveView<TextView>(R.id.mTvNewCoupon)
                .setTextColor(mContext.getColor(R.color.color_99_99_99))
            holder.retrieveView<TextView>(R.id.mTvCouponPrice)
                .setTextColor(mContext.getColor(R.color.color_99_99_99))
            holder.retrieveView<TextView>(R.id.mTvCouponPermission)
                .setTextColor(mContext.getColor(R.color.color_99_99_99))
            holder.retrieveView<TextView>(R.id.mTvCouponTime)
                .setTextColor(mContext.getColor(R.color.color_99_99_99))
            holder.retrieveView<TextView>(R.id.mTvCouponDesc)
                .setTextColor(mContext.getColor(R.color.color_99_99_99))
            // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout is the same
            // in both states.
            holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).visibility = View.INVISIBLE
            holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).isEnabled = false
            // Android does not deliver clicks to a disabled view, so the item listener below fires
            // only for enabled coupons.
            holder.itemView.isEnabled = false
        }
        // The checked state comes from data.isCheck on each bind, and null data shows unchecked;
        // the tick set on click changes only the view, not isCheck.
        holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).isChecked = data?.isCheck ?: false
        holder.setText(R.id.mTvCouponPrice, mContext.getString(R.string.price_num, data?.yhPrice?.toString()))
        holder.setText(R.id.mTvNewCoupon, data?.title ?: "")
        // A zero end date counts as no date and shows an empty line; otherwise the date is
        // formatted with the pattern "yyyy.MM.dd" into validity_day.
        if (data == null || 0L == data.useEDate) {
            holder.setText(R.id.mTvCouponTime, "")
        } else {
            holder.setText(R.id.mTvCouponTime, mContext.getString(
                R.string.validity_day, TimeUtils.date2String(
                    data.useEDate, "yyyy.MM.dd"
                )
            ))
        }
        // A null minPrice counts as 0. For example, minPrice 100 fills full_can_use with "100",
        // while 0 shows all_can_use.
        if ((data?.minPrice ?: 0) > 0) {
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.full_can_use, data?.minPrice.toString()))
        } else {
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.all_can_use))
        }
        holder.setText(R.id.mTvCouponDesc, data?.notUseReason ?: "")

        // The listener is set again on every bind so it captures this row's coupon; subscribers
        // get that coupon, possibly null, under "KEY_ACTION_CHOOSE_COUPONE_GO_USE".
        holder.itemView.setOnClickListener { view ->
            BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_COUPONE_GO_USE", data))

            holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).isChecked = true
            // The position is reported 1-based, so the first row sends 1; this call passes true,
            // the bind-time call below passes false.
            mChooseCouponListActivity?.trackClickEvent(
                true,
                "coupon_list",
                data?.id.toString(),
                "coupon",
                holder.adapterPosition + 1,
                "${Constant.APP_CLASS_NAME}OrderConfirmActivity",
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods).setOnClickListener {
        }
        // Runs on every bind, so a row scrolled back into view reports again; the last argument is
        // "enable" or "uenable", following the coupon's enable flag.
        mChooseCouponListActivity?.trackClickEvent(
            false,
            "coupon_list",
            data?.id.toString(),
            "coupon",
            holder.adapterPosition + 1,
            "${Constant.APP_CLASS_NAME}OrderConfirmActivity",
            if (data?.enable == true) "enable" else "uenable"
        )
    }
}
