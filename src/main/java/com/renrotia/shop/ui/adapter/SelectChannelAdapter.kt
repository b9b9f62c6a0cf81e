/*
 * Fills channel product cards: convert draws the policy badges through setService, up to three
 * benefit labels through setLabel, then the button text, price, predicted rebate and shop row.
 * setService sets aside the first policy item that has a pos, uses it for the iv_yx_sign badge,
 * and shows at most two of the remaining items. Each branch sets every slot it owns because
 * recycled rows keep earlier state. Taps on the card layout reach the adapter's child click
 * listener.
 */
package com.renrotia.shop.ui.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetChannelBean
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.glide.GlideUtil

class SelectChannelAdapter(mListData: List<GetChannelBean.RowsBean>) : BaseQuickAdapter<GetChannelBean.RowsBean, BaseViewHolder>(R.layout.item_select_channel, mListData) {
    override fun convert(helper: BaseViewHolder?, item: GetChannelBean.RowsBean) {
        if (helper == null) {
            return
        }
        setService(helper, item)
        setLabel(helper, item)
        helper.setText(R.id.tv_check_task, item.button.text)
        helper.setText(R.id.tv_price, NumberUtil.getToPriceStr(item.skuInfo.price))
        // The rebate line is hidden when the formatted amount contains a minus sign; otherwise the
        // string resource is filled with the raw rebateAmount, not the formatted one.
        if (NumberUtil.getToPriceStr(item.skuInfo.rebateAmount).contains("-")) {
            helper.setGone(R.id.tv_return_money, false)
        } else {
            helper.setGone(R.id.tv_return_money, true)
            helper.setText(R.id.tv_return_money, mContext.getString(R.string.predict_return_money, item.skuInfo.rebateAmount))
        }
        helper.setText(R.id.tv_shop_name, item.shopInfo.name)
        // The store row appears only when the shop has an icon; the shop name is set either way.
        if (!TextUtils.isEmpty(item.shopInfo.icon)) {
            helper.setGone(R.id.ll_store, true)
            GlideUtil.showNetGifOrImage(mContext, item.shopInfo.icon, helper.getView(R.id.iv_store))
        } else
            helper.setGone(R.id.ll_store, false)


        helper.addOnClickListener(R.id.cl_card_layout)
    }


    //设置地域服务
    private fun setService(helper: BaseViewHolder, item: GetChannelBean.RowsBean) {
        var sign = ""
        // A copy, so the marked entry is not taken out of the bean and a rebound row finds it again.
        val policyItems = ArrayList(item.policyItems)
        // Breaking right after remove ends the loop before the iterator can notice the changed
        // list.
        for (bean in policyItems) {
            if (!TextUtils.isEmpty(bean.pos)) {
                sign = bean.label
                policyItems.remove(bean)
                break
            }
        }

        // The badge depends on the marked item's label, so a marked item with an empty label is
        // still removed but shows no badge.
        if (!TextUtils.isEmpty(sign)) {
            helper.setGone(R.id.iv_yx_sign, true)
        } else {
            helper.setGone(R.id.iv_yx_sign, false)
        }

        // Worked case: items [A, B(pos), C] leave [A, C], so A fills the first slot and C the
        // second; setVisible false keeps the hidden slot's space.
        when (policyItems.size) {
            0 -> {
                helper.setVisible(R.id.iv_service, false)
                helper.setVisible(R.id.tv_service, false)
                helper.setVisible(R.id.iv_service1, false)
                helper.setVisible(R.id.tv_service1, false)
            }
            1 -> {
                helper.setVisible(R.id.iv_service, true)
                helper.setVisible(R.id.tv_service, true)
                helper.setVisible(R.id.iv_service1, false)
                helper.setVisible(R.id.tv_service1, false)
                GlideUtil.showNetGifOrImage(mContext, policyItems[0].icon, helper.getView(R.id.iv_service))
                helper.setText(R.id.tv_service, policyItems[0].label)
            }
            else -> {
                helper.setVisible(R.id.iv_service, true)
                helper.setVisible(R.id.tv_service, true)
                helper.setVisible(R.id.iv_service1, true)
                helper.setVisible(R.id.tv_service1, true)
                GlideUtil.showNetGifOrImage(mContext, policyItems[0].icon, helper.getView(R.id.iv_service))
                GlideUtil.showNetGifOrImage(mContext, policyItems[1].icon, helper.getView(R.id.iv_service1))
                helper.setText(R.id.tv_service, policyItems[0].label)
                helper.setText(R.id.tv_service1, policyItems[1].label)
            }
        }

    }

    //设置优惠标签
    private fun setLabel(helper: BaseViewHolder, item: GetChannelBean.RowsBean) {
        // Labels past the third are not shown; e.g. five benefit items fill the three slots with
        // items 0, 1 and 2.
        when (item.benefitItems.size) {
            0 -> {
                helper.setVisible(R.id.tv_label, false)
                helper.setVisible(R.id.tv_label1, false)
                helper.setVisible(R.id.tv_label2, false)
            }
            1 -> {

                helper.setVisible(R.id.tv_label, true)
                helper.setVisible(R.id.tv_label1, false)
                helper.setVisible(R.id.tv_label2, false)
                helper.setText(R.id.tv_label, item.benefitItems[0].label)
            }
            2 -> {

                helper.setVisible(R.id.tv_label, true)
                helper.setVisible(R.id.tv_label1, true)
                helper.setVisible(R.id.tv_label2, false)
                helper.setText(R.id.tv_label, item.benefitItems[0].label)
                helper.setText(R.id.tv_label1, item.benefitItems[1].label)

            }
            else -> {
                helper.setVisible(R.id.tv_label, true)
                helper.setVisible(R.id.tv_label1, true)
                helper.setVisible(R.id.tv_label2, true)
                helper.setText(R.id.tv_label, item.benefitItems[0].label)
                helper.setText(R.id.tv_label1, item.benefitItems[1].label)
                helper.setText(R.id.tv_label2, item.benefitItems[2].label)
            }
        }
    }

}
