/*
 * Shows one brand-wall card's items from dataBean.list as pictures with copy text. Each bind loads
 * the picture and wires a click that opens jumpUrl, stores "brand_wall" and the fragment's tab as
 * the sell source, and sends a tracking event through the fragment. The first bind of each item
 * also sends an exposure event. The item's isShow flag records that this was sent. parentPosition,
 * the card's position, goes into both events.
 */
package com.renrotia.shop.xny.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.ui.fragment.BrandDetailsFragment
import com.renrotia.shop.xny.utils.SharedPreferenceUtil
import com.renrotia.shop.xny.utils.glide.GlideUtil

/**
 *  品牌墙 商品卡片adapter
 */
class BrandCommodityAdapter(
    val dataBean: BrandWallDetailBean.DataBean,
    val brandDetailsFragment: BrandDetailsFragment,
    val parentPosition: Int
) : BaseQuickAdapter<BrandWallDetailBean.ListBean, BaseViewHolder>(
    R.layout.item_brand_commodity,
    dataBean.list
) {

    override fun convert(helper: BaseViewHolder?, item: BrandWallDetailBean.ListBean?) {
        helper?.setText(R.id.tv_name, item?.copywriting)
        val rlBrandCommodity = helper?.getView<LinearLayout>(R.id.rlBrandCommodity)
        val ivPic = helper?.getView<ImageView>(R.id.iv_pic)
        // The !! operators throw if the item, its picUri or the image view is null.
        GlideUtil.showNetImage(mContext, item?.picUri!!, ivPic!!, true, true, false)
        rlBrandCommodity?.setOnClickListener { view: View? ->
            UrlUtil.processUrl(mContext, item.jumpUrl)
            SharedPreferenceUtil.saveSellFrom("brand_wall")
            SharedPreferenceUtil.saveSellParams(brandDetailsFragment.tabStr)
            // The first argument is true here and false in the exposure call below; this is the
            // only thing that tells the two events apart.
            brandDetailsFragment.newTrackViewAndClickEvent(
                true, null, brandDetailsFragment.tabStr, null, null,
                null, null, dataBean.id, dataBean.cardType, parentPosition, item.id.toString(),
                item.materialType, helper?.layoutPosition, Constant.APP_CLASS_NAME + "SearchResultActivity"
            )
        }
        // The flag lives on the shared bean and is set before tracking, so rebinding the same item
        // never sends a second exposure.
        if (!item.isShow) {
            item.isShow = true
            brandDetailsFragment.newTrackViewAndClickEvent(
                false, null, brandDetailsFragment.tabStr, null, null,
                null, null, dataBean.id, dataBean.cardType, parentPosition, item.id.toString(),
                item.materialType, helper?.layoutPosition, Constant.APP_CLASS_NAME + "SearchResultActivity"
            )
        }
    }

}
