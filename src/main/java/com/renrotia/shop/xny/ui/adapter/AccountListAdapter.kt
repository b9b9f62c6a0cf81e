/*
 * Binds one AccountBean per row of the account list: avatar, nickname, optional last login and
 * order times, and a strip of small icons built from the comma-separated oAuthFlag. Every row
 * shows the logout button and hides the current-login and switch views, whether or not it is the
 * logged-in user. Rows for other users also send a tracking event when the context is
 * AccountListActivity. Logout opens WriteOffActivity, and switch reports the row position to the
 * listener given through setOnChangeAccountListener.
 */
package com.renrotia.shop.xny.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renrotia.shop.R
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseAdapter
import com.renrotia.shop.xny.base.BaseViewHolder
import com.renrotia.shop.xny.bean.AccountBean
import com.renrotia.shop.xny.ui.activity.AccountListActivity
import com.renrotia.shop.xny.ui.activity.WriteOffActivity
import com.renrotia.shop.xny.utils.DensityUtil
import com.renrotia.shop.xny.utils.glide.GlideUtil

class AccountListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<AccountBean>) :
    BaseAdapter<AccountBean>(mContext, mLayout, mDatas) {

    /**
     * Lets callers omit the layout; rows always use item_account_list.
     */
    @JvmOverloads
    constructor(context: Context, listData: List<AccountBean>) : this(
        mContext = context,
        mLayout = R.layout.item_account_list,
        mDatas = listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: AccountBean?) {
        // A null item binds nothing, so a recycled row keeps the previous item's views.
        data?.let {
            GlideUtil.showCircleNetImage(mContext, data.avatar ?: "" ,holder.retrieveView<ImageView>(R.id.iv_avatar))
            holder.setText(R.id.tv_account_name, data.nickName ?: "")
            // A row with no time is hidden, and shown again for one that has it; its text is still
            // set below, with an empty value as fallback.
            holder.setVisiable(R.id.tv_recent_login_time, !data.lastLoginTime.isNullOrEmpty())
            holder.setVisiable(R.id.tv_recent_buy_time, !data.lastOrderTime.isNullOrEmpty())
            holder.setText(R.id.tv_recent_login_time, mContext.getString(R.string.recent_login_time, data.lastLoginTime?:""))
            holder.setText(R.id.tv_recent_buy_time, mContext.getString(R.string.recent_buy_time, data.lastOrderTime?:""))
            val lllLinkedAccount = holder.retrieveView<LinearLayout>(R.id.llLinkedAccount)
            // Rows are recycled, so the old icons must be removed first; without this, each bind
            // would add more icons to the strip.
            lllLinkedAccount.removeAllViews()
            val oAuthFlag = data.oAuthFlag
            // Each token gives one icon: "1" gives wechat, "2" gives phone, and anything else
            // gives apple. For example, "1,2" gives a wechat icon then a phone icon. An empty flag
            // splits to one empty token, so it still shows one apple icon.
            for (s in oAuthFlag.split(",")) {
                val imageView = ImageView(mContext)
                when (s) {
                    "1" -> imageView.setImageResource(R.mipmap.icon_wechat)
                    "2" -> imageView.setImageResource(R.mipmap.icon_phone)
                    else -> imageView.setImageResource(R.mipmap.icon_apple)
                }

                val parmas = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The fixed 10x12 dp size replaces the WRAP_CONTENT values, and a 2 dp left margin
                // spaces the icons apart.
                parmas.setMargins(DensityUtil.dip2px(2f), 0, 0, 0)
                parmas.width = DensityUtil.dip2px(10f)
                parmas.height = DensityUtil.dip2px(12f)

                imageView.layoutParams = parmas
                lllLinkedAccount.addView(imageView)
            }
            if (UserUtil.userId == data.userId) {
                holder.setVisiable(R.id.tv_current_login, false)
                holder.setVisiable(R.id.tv_logout, true)
                holder.setVisiable(R.id.tv_switch_account, false)
            } else {
                holder.setVisiable(R.id.tv_current_login, false)
                holder.setVisiable(R.id.tv_logout, true)
                holder.setVisiable(R.id.tv_switch_account, false)
                if (mContext is AccountListActivity){
                    // This fires on every bind of a non-current row, so scrolling a row back into
                    // view sends the event again.
                    mContext.trackClickEvent(false, "account", data.userId, "change")
                }
            }

            holder.retrieveView<TextView>(R.id.tv_switch_account).setOnClickListener {
                // The position is read at click time, not bind time, so it reflects any later
                // moves in the list.
                onChangeAccountListener?.onChangeAccountListener(holder.adapterPosition)
            }
            holder.retrieveView<TextView>(R.id.tv_logout).setOnClickListener {
                WriteOffActivity.startActivity(mContext)
            }
        }
    }

    /**
     * Stays null until set, and the safe call then ignores switch clicks.
     */
    private var onChangeAccountListener: OnChangeAccountListener? = null

    fun setOnChangeAccountListener(listener: OnChangeAccountListener) {
        onChangeAccountListener = listener
    }

    interface OnChangeAccountListener{
        fun onChangeAccountListener(position: Int)
    }
}
