/*
 * Binds category goods rows to discount cards. Rows of type 1 show only the animated badge from a
 * local GIF. Other rows hide the badge and show the product picture and the minimum price. The
 * mSourceScene given at construction decides whether a struck-through original price is added.
 */
package com.renrotia.shop.ui.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.glide.GlideUtil

class DiscountsAdapter(mListData: List<GetCateDetailBean.RowsBean>, private val mSourceScene: String) : BaseQuickAdapter<GetCateDetailBean.RowsBean, BaseViewHolder>(R.layout.item_discounts_goods, mListData){

    override fun convert(helper: BaseViewHolder?, item: GetCateDetailBean.RowsBean) {

        helper?.let {
            if (item.type == 1){
                helper.setGone(R.id.iv_new_guest, true)
                GlideUtil.showImageGif(mContext, R.mipmap.icon_discounts_gif, helper.getView<ImageView>(R.id.iv_new_guest))
            }else{
                helper.setGone(R.id.iv_new_guest, false)
                GlideUtil.showNetGifOrImage(mContext, item.mainPicUri, helper.getView<ImageView>(R.id.iv_discounts))
                // The minimum price goes through NumberUtil's spannable formatter with 10 as its
                // size argument.
                helper.setText(R.id.tv_discounts_price, NumberUtil.getPriceSpannableString(mContext, item.minPrice, 10))
            }
            //秒杀商品显示带删除线的原价
            if (mSourceScene == "seckill" && !NumberUtil.getToPriceStr(item.sellPrice).contains("-")){
                helper.setText(R.id.tv_original_price,mContext.getString(R.string.symbol_price, NumberUtil.getToPriceStr(item.sellPrice)))
                val originalPricePaint = helper.getView<TextView>(R.id.tv_original_price).paint
                originalPricePaint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                helper.setGone(R.id.tv_original_price,true)
            }else{
                // Hiding the label in this branch also resets a recycled holder that showed an
                // original price for an earlier row.
                helper.setGone(R.id.tv_original_price,false)
            }
            helper.addOnClickListener(R.id.cl_discounts_root)
        }
    }
}
