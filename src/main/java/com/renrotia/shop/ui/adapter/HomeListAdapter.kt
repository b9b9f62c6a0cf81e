/*
 * Binds home-page goods cards: each GetIndexRowBean supplies a main picture, title, formatted
 * minimum price, sold count, an optional return-money block and an optional discount note.
 * Visibility of both optional parts is set on every bind, in both directions, because a recycled
 * holder keeps whatever the previous item left. Taps are not handled here; the card root is
 * registered as a child-click target, so the listener set by the owning screen decides what
 * happens.
 */
package com.renrotia.shop.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetIndexRowBean
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * 首页商品列表适配器
 */
class HomeListAdapter(mListData: List<GetIndexRowBean>) : BaseQuickAdapter<GetIndexRowBean, BaseViewHolder>(R.layout.item_home_goods, mListData) {

    override fun convert(helper: BaseViewHolder?, item: GetIndexRowBean) {
        // BaseQuickAdapter passes a nullable holder, and with none there is nothing to bind.
        if (helper == null) {
            return
        }
        val imageView: ImageView = helper.getView(R.id.iv_pic) //商品主图
        GlideUtil.showNetGifOrImage(mContext, item.mainPicUri, imageView) //设置主图
        item.let {
            //商品标题
            helper.setText(2131297315, item.title)
            //商品金额
            helper.setText(R.id.tv_price, NumberUtil.getToPriceStr(it.minPrice))
            //售出数量
            helper.setText(R.id.tv_market_number, mContext.getString(R.string.market_number, it.soldQty.toString()))
            //红包返金额，含"-"时隐藏
            val returnMoney = NumberUtil.getToPriceStr(item.returnMoney)
            // A formatted amount containing "-" counts as no valid amount, so the whole
            // return-money block is hidden rather than showing that text.
            if (returnMoney.contains("-")) {
                helper.setGone(R.id.ll_return_money, false)
            } else {
                helper.setGone(R.id.ll_return_money, true)
                helper.setText(R.id.tv_return_money, mContext.getString(R.string.symbol_price, returnMoney))
            }
            //优惠信息
            if (!TextUtils.isEmpty(item.discountMessage)) {
                // The note is shown only for a non-empty discountMessage, and it is hidden again
                // for null or empty messages.
                helper.setGone(R.id.tv_discounts, true)
                helper.setText(R.id.tv_discounts, it.discountMessage)
            } else {
                helper.setGone(R.id.tv_discounts, false)
            }
        }
        //添加点击事件
        helper.addOnClickListener(R.id.gl_goods_root)
    }
}
