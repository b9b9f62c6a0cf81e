/*
 * Implements all three ViewPager page-change callbacks as no-ops, so a subclass overrides only the
 * ones it needs.
 */
package com.renrotia.shop.widget

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager listener with empty defaults.
 */
open class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
