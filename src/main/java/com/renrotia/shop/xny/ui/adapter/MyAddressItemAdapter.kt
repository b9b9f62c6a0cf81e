/*
 * Binds each UserAddressBean into a row showing the full address, the name and phone string and a
 * default marker. The secondary constructor supplies item_my_address_list as the layout. Tapping
 * the edit icon opens AlterAddAddressActivity with that row's bean and this adapter's type, so
 * mContext must be an Activity. When the host is MyAddressActivity, each bind also reports a
 * tracking event for the row.
 */
package com.renrotia.shop.xny.ui.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.ui.activity.AlterAddAddressActivity
import com.renrotia.shop.xny.ui.activity.MyAddressActivity

class MyAddressItemAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<UserAddressBean>,private val type:Int) :
        BaseAdapter<UserAddressBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<UserAddressBean>,type:Int) :
            this(context, R.layout.item_my_address_list, listData,type)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: UserAddressBean?) {
        // Kotlin string templates write a null bean or null field as the literal text null,
        // because only name and tel below fall back to empty strings.
        holder.setText(R.id.mTvAddress, "${data?.province} ${data?.city} ${data?.county} ${data?.address}")
        holder.setText(R.id.mTvName, mContext.getString(R.string.user_name_phone, (data?.name
                ?: ""), (data?.tel ?: "")))
        val mIvEditDefault = holder.retrieveView(R.id.mIvEdit) as ImageView
        // The listener captures the bean from this bind, so a recycled holder's icon opens the
        // current row's address. The cast throws ClassCastException if the context is not an
        // Activity.
        mIvEditDefault.setOnClickListener {
            AlterAddAddressActivity.startActivity(mContext as Activity, mContext.getString(R.string.edit_user_address), data, type)
        }
        // Only isDefault equal to 1 shows the marker. Both branches set visibility so that a
        // recycled row does not keep the previous row's marker.
        if (data != null && data.isDefault == 1) {
            holder.setVisiable(R.id.mTvDefault, true)
        } else {
            holder.setVisiable(R.id.mTvDefault, false)
        }
        if (mContext is MyAddressActivity) {
            // The position is reported 1-based, so the first row sends 1. A null bean makes the id
            // string the text null.
            mContext.trackClickEvent(false, "address_list", holder.adapterPosition + 1, data?.id.toString(), "address", Constant.APP_CLASS_NAME + "OrderConfirmActivity")
        }
    }
}
