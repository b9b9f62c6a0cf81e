package com.renrotia.shop.xny.ui.adapter

import com.renrotia.shop.xny.bean.BrandCateBean
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.TabView

/**
 * 品牌墙 分类tab
 * One vertical tab per category, titled with its title. The fragment styles the tabs itself.
 */
class CateGoryTabAdapter(private val mCateGoryList: List<BrandCateBean>) : TabAdapter {

    override fun getCount(): Int {
        return mCateGoryList.size
    }

    override fun getTitle(position: Int): TabView.TabTitle {
        return TabView.TabTitle.Builder()
            .setContent(mCateGoryList[position].title ?: "")
            .build()
    }
}
