/*
 * Opens the Unicorn SDK customer-service chat using either the shop or the platform configuration.
 * onCreate logs out of any earlier Unicorn session and calls finishSplash on the presenter. It
 * then reads the staff id, avatar, shop flag and an optional goods item from the intent, and takes
 * group, FAQ group and welcome-message ids plus the waiting-page text and image from the matching
 * config block. jump2Custom, a CusomView override, builds a ConsultSource from those fields,
 * attaches the goods as a product card, sets the user info, opens the chat screen and closes this
 * one.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.ProductDetail
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetBaseConfigBean
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.utils.UserUtil
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.presenter.CustomPresenter
import com.renrotia.shop.xny.utils.UncheckedUtil
import com.renrotia.shop.xny.utils.glide.GlideUtil
import com.renrotia.shop.xny.viewImp.CusomView
import kotlinx.android.synthetic.main.activity_custom.*
import java.io.Serializable

class CustomActivity : BaseActivity<CustomPresenter>(), CusomView {
    /**
     * Sent as the FAQ group id; it stays 0 when the config block is missing.
     */
    private var mTempletId: Long = 0
    /**
     * Used as the chat group only when no staff id was passed.
     */
    private var mGroupId: Long = 0
    private var mStaffId: String? = null
    private var mRobotWelcomeMsgId: String = "0"
    private var mAvatarUrl: String? = null
    private var mGoodsDetailBean: GoodsDetailBean? = null
    private var isShopCustom = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Unicorn.logout()
        mIPresenter.finishSplash()
        mStaffId = intent.getStringExtra("staffId")
        mAvatarUrl = intent.getStringExtra("avatarUrl")
        isShopCustom = intent.getBooleanExtra("isShopCustom", true)
        mGoodsDetailBean =
            UncheckedUtil.cast(intent.getSerializableExtra(GoodsDetailBean::class.java.simpleName))
        // If the selected config block is null, the ids keep their defaults and the waiting text
        // and image are left as the layout sets them.
        if (isShopCustom){
            UserUtil.getBaseConfigData().customerConfig?.fairshow?.shop?.let {
                mGroupId = it.groupId.toLong()
                mTempletId = it.faqGroupId.toLong()
                mRobotWelcomeMsgId = it.robotWelcomeMsgId
                mTvConnectCustom.text = it.waitPageText
                mTvWait.text = it.waitPageTextState
                val imgUrl = it.waitPageSrc
                GlideUtil.showNetImage(this, imgUrl, mIvHeader)
            }
        }else{
            UserUtil.getBaseConfigData().customerConfig?.renrotia?.platform?.let {
                mGroupId = it.groupId.toLong()
                mTempletId = it.faqGroupId.toLong()
                mRobotWelcomeMsgId = it.robotWelcomeMsgId
                mTvConnectCustom.text = it.waitPageText
                mTvWait.text = it.waitPageTextState
                val imgUrl = it.waitPageSrc
                GlideUtil.showNetImage(this, imgUrl, mIvHeader)
            }
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_custom
    }

    override fun getPresenter(): CustomPresenter {
        return CustomPresenter((this), this)
    }

    override fun jump2Custom() {
        val consultSource = ConsultSource("", this.javaClass.simpleName, "")
        consultSource.faqGroupId = mTempletId
        consultSource.robotFirst = true
        consultSource.robotWelcomeMsgId = mRobotWelcomeMsgId
        // A non-empty staff id overrides the configured group and must be numeric, or
        // String.toLong throws NumberFormatException. For example, "1024" gives group 1024, while
        // null or "" falls back to mGroupId.
        if (mStaffId != null && mStaffId!!.isNotEmpty()) {
            consultSource.groupId = mStaffId!!.toLong()
        } else {
            consultSource.groupId = mGroupId
        }
        mGoodsDetailBean?.let {
            val productDetails = ProductDetail.Builder()
            productDetails.setTitle(it.title)
            productDetails.setPicture(it.pic)
            // An isPromotion of 1 shows promotionPrice as the card note, and any other value shows
            // the regular price as text.
            if (it.isPromotion == 1) {
                productDetails.setNote(it.promotionPrice)
            } else {
                productDetails.setNote(it.price.toString())
            }
            productDetails.setAlwaysSend(true)
            productDetails.setSendByUser(true)
            consultSource.productDetail = productDetails.build()
        }
        // The prefix "f" marks the channel user id for the shop and "x" marks the app user id for
        // the platform, so the same number from the two sources yields different ids. For example,
        // a channel user id of 42 gives "f42".
        val userIdStr: String = if (isShopCustom){
            "f${UserConstants.channelUserId}"
        }else{
            "x${UserUtil.getUserId()}"
        }
        // A single JSON object: {"key":"real_name","value":userIdStr}.
        val jsonObject = JSONObject()
        jsonObject["key"] = "real_name"
        jsonObject["value"] = userIdStr
        // Both the SDK user id and the real_name entry carry the same prefixed id.
        val info = YSFUserInfo()
        info.userId = userIdStr
        info.data = jsonObject.toJSONString()
        Unicorn.setUserInfo(info)
        // Opens the SDK chat screen with the given title string and the consult source built
        // above.
        Unicorn.openServiceActivity(
            this,
            "\u4eba\u5de5\u5ba2\u670d\u8bf7\u70b9\u51fb\u27a1\ufe0f\u27a1",
            consultSource
        )
        // Finishing removes this waiting page, so going back from the chat does not return to it.
        finish()
    }

    override fun getScreenUrl(): String {
        return "customer_service"
    }

    override fun getAllClassName(): String {
        return "CustomActivity"
    }

    companion object {
        /**
         * Every extra is optional. A null goods item is stored as a null extra, so no product card
         * is attached, and isShopCustom defaults to the shop configuration.
         */
        fun startActivity(
            activity: Activity,
            goodsDetailBean: GoodsDetailBean? = null,
            isShopCustom: Boolean = true,
            staffId: String? = null,
            avatarUrl: String? = null
        ) {
            val intent = Intent(activity, CustomActivity::class.java)
            intent.putExtra("isShopCustom", isShopCustom)
            intent.putExtra("staffId", staffId)
            intent.putExtra("avatarUrl", avatarUrl)
            intent.putExtra(
                GoodsDetailBean::class.java.simpleName,
                goodsDetailBean as Serializable?
            )
            activity.startActivity(intent)
        }
    }
}
