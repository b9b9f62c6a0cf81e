/*
 * Binds one saved address per row: the full address line, a name and phone string, the
 * default-address marker, and an edit button that opens AlterAddAddressActivity with this address.
 * The type given to the constructor is passed unchanged to the edit screen. When the host is
 * MyAddressActivity, each bind also sends a click-tracking event.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.AlterAddAddressActivity
import com.qualenix.app.ui.activity.MyAddressActivity

/**
 * 我的地址列表
 */
class MyAddressItemAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<UserAddressBean>,
    private val type: Int
) : BaseAdapter<UserAddressBean>(mContext, mLayout, mDatas) {

    constructor(
        context: Context,
        listData: List<UserAddressBean>,
        type: Int
    ) : this(context, R.layout.item_my_address_list, listData, type)

    /**
     * Kotlin's nullable string concatenation turns a null part, or null data, into the text "null"
     * rather than an empty string.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: UserAddressBean?) {
        holder.setText(
            R.id.mTvAddress,
            data?.province + ' ' + data?.city + ' ' + data?.county + ' ' + data?.address
        )

        // A missing name or phone falls back to an empty string inside the user_name_phone format.
        holder.setText(
            R.id.mTvName,
            mContext.getString(R.string.user_name_phone, data?.name ?: "", data?.tel ?: "")
        )

        /**
         * 修改地址监听
         */
        (holder.retrieveView(R.id.mIvEdit) as ImageView).setOnClickListener {
            // Casts mContext to Activity, so the edit button only works when the adapter was built
            // with an Activity.
            AlterAddAddressActivity.startActivity(
                mContext as Activity,
                mContext.getString(R.string.edit_user_address),
                data,
                type
            )
        }

        // Both branches set the label and the icon, so a reused row from a default address is
        // reset.
        if (data?.isDefault == 1) {
            holder.setVisiable(R.id.mTvDefault, true)
            (holder.retrieveView(R.id.mIVAddress) as ImageView)
                .setImageResource(R.mipmap.icon_address_pit)
        } else {
            holder.setVisiable(R.id.mTvDefault, false)
            (holder.retrieveView(R.id.mIVAddress) as ImageView)
                .setImageResource(R.mipmap.icon_address_nor)
        }

        if (mContext is MyAddressActivity) {
            // The position sent here is one-based, because it is offset by +1.
            mContext.trackClickEvent(false,"address_list",
                holder.adapterPosition + 1,data?.id.toString(),"address", Constant.APP_CLASS_NAME+ "OrderConfirmActivity")
        }



    }
}
