package com.renrotia.shop.xny.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.xny.bean.BrandWallDetailBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.ui.fragment.BrandDetailsFragment

/**
 *  品牌墙 楼层adapter
 *  One card per floor: its title, its goods grid (BrandCommodityAdapter) and the "look all" text,
 *  whose clicks go to the fragment's child-click listener.
 */
class BrandListAdapter(
    data: List<BrandWallDetailBean.DataBean>,
    val brandDetailsFragment: BrandDetailsFragment
) : BaseQuickAdapter<BrandWallDetailBean.DataBean, BaseViewHolder>(
    R.layout.item_brand_floor,
    data
) {

    override fun convert(helper: BaseViewHolder?, item: BrandWallDetailBean.DataBean?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tv_floor_title, item.title ?: "")
        helper.setText(R.id.tv_look_all, item.showAllText ?: "")
        helper.setGone(R.id.tv_look_all, !item.showAllText.isNullOrEmpty())
        helper.addOnClickListener(R.id.tv_look_all)
        // "big" cards show two goods per row, every other card type three.
        val rvCommodity = helper.getView<RecyclerView>(R.id.rv_floor_commodity)
        rvCommodity.layoutManager = GridLayoutManager(mContext, if (item.cardType == "big") 2 else 3)
        rvCommodity.adapter = BrandCommodityAdapter(item, brandDetailsFragment, helper.layoutPosition)
        // isShow lives on the floor bean, so the floor's exposure event fires once.
        if (!item.isShow) {
            item.isShow = true
            brandDetailsFragment.newTrackViewAndClickEvent(
                false, null, brandDetailsFragment.tabStr, null, null,
                null, null, item.id, item.cardType, helper.layoutPosition, null,
                "all", 0, Constant.APP_CLASS_NAME + "SearchResultActivity"
            )
        }
    }

}
