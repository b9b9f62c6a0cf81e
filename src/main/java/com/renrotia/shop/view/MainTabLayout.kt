/*
 * Extends CommonTabLayout so that an optional SkipFilter can veto tab changes. setCurrentTab asks
 * the filter and only passes the index to the base class when the filter returns true.
 */
package com.renrotia.shop.view

import android.content.Context
import android.util.AttributeSet

import com.flyco.tablayout.CommonTabLayout

class MainTabLayout : CommonTabLayout {

    private var skipFilter: SkipFilter? = null
    /**
     * Stays true until a filter is set, so without one every tab change goes through.
     */
    private var skip = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)


    override fun setCurrentTab(currentTab: Int) {
        skipFilter?.run {
            skip = this.skip(currentTab)
        }
        if (skip) {
            super.setCurrentTab(currentTab)
        }
    }


    interface SkipFilter {
        fun skip(currentTab: Int): Boolean
    }

    fun setFilter(skipFilter: SkipFilter) {
        this.skipFilter = skipFilter
    }

}
