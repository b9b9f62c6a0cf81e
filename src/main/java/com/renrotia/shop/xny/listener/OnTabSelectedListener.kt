/*
 * Gives both VerticalTabLayout selection callbacks empty bodies, so a subclass overrides only
 * selection or reselection; the tab argument may be null.
 */
package com.renrotia.shop.xny.listener

import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

/**
 * VerticalTabLayout listener with empty defaults.
 */
open class OnTabSelectedListener : VerticalTabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabView?, position: Int) {
    }

    override fun onTabReselected(tab: TabView?, position: Int) {
    }
}
