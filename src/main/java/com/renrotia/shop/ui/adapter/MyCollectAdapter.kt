/*
 * Binds saved-goods rows: picture, title, attribute name and price. A sold-out tag appears when
 * the formatted price contains "-", and a price-drop tag appears when reducePrice is above zero.
 * Both tags are set visible or gone on each bind, since holders are recycled. Two child views are
 * registered for clicks, and the host screen handles both actions.
 */
package com.renrotia.shop.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.renrotia.shop.xny.bean.GetCollectListBean

/**
 * 我的收藏
 */
class MyCollectAdapter(mListData: List<GetCollectListBean>) : BaseQuickAdapter<GetCollectListBean, BaseViewHolder>(R.layout.item_collect, mListData) {

    override fun convert(helper: BaseViewHolder?, item: GetCollectListBean) {
        if (helper == null) {
            return
        }
        val imageView: ImageView = helper.getView(2131296528) //商品主图
        GlideUtil.showNetGifOrImage(mContext, item.mainPicUri, imageView)
        item.let {
            helper.setText(R.id.tv_goods_describe, it.title)
            helper.setText(R.id.tv_attr_name, item.attrName)
            val toPriceStr = NumberUtil.getToPriceStr(it.minPrice)
            helper.setText(R.id.tv_price, NumberUtil.getToPriceStr(toPriceStr))

            //售空
            if (toPriceStr.contains("-")) {
                helper.setGone(R.id.tv_sell_out, true)
            } else {
                helper.setGone(R.id.tv_sell_out, false)
            }
            //降价

            val reducePrice = item.reducePrice
            // For example, 3.5 shows the price-drop tag, while 0 or a negative value hides it.
            if (reducePrice.toFloat() > 0) {
                helper.setGone(R.id.tv_depreciate, true)
            } else {
                helper.setGone(R.id.tv_depreciate, false)
            }
            // The text is set even when the tag is hidden, so it is ready whenever the tag shows.
            helper.setText(R.id.tv_depreciate, mContext.getString(R.string.depreciate, item.reducePrice))
        }

        //添加点击事件
        helper.addOnClickListener(2131297219)
        helper.addOnClickListener(R.id.cl_root_layout)
    }
}
