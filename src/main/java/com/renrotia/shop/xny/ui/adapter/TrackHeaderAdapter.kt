/*
 * Binds header cards for often-browsed goods, showing the image, the view count with a "次" suffix
 * (5 becomes "5次") and the minimum price formatted by NumberUtil. Tapping a card opens
 * GoodsDetailsActivity for that item's spuNo.
 */
package com.renrotia.shop.xny.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.utils.NumberUtil
import com.renrotia.shop.xny.bean.OftenBrowseBean
import com.renrotia.shop.xny.utils.glide.GlideUtil

class TrackHeaderAdapter(var datas: List<OftenBrowseBean.RowsBean>): BaseQuickAdapter<OftenBrowseBean.RowsBean, BaseViewHolder>(R.layout.item_track_header, datas) {
    override fun convert(helper: BaseViewHolder?, item: OftenBrowseBean.RowsBean?) {
        val llRoot = helper?.getView<LinearLayout>(R.id.ll_root)
        val ivCommodity = helper?.getView<ImageView>(R.id.iv_commodity)
        // The !! casts throw if the item, its mainPicUri or the image view is null.
        GlideUtil.showNetImage(mContext, item?.mainPicUri!!, ivCommodity!!, true, true, false)

        helper?.setText(R.id.tv_count, item.num.toString() + "次")
        helper?.setText(R.id.tv_commodity_price, NumberUtil.getToPriceStr(item.minPrice))

        llRoot?.setOnClickListener {
            GoodsDetailsActivity.skip(mContext, item.spuNo)
        }
    }
}
