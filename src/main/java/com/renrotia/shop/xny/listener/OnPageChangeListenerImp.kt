/*
 * Gives all three ViewPager page-change callbacks empty bodies, so an open subclass overrides only
 * the events it needs and ignores the rest.
 */
package com.renrotia.shop.xny.listener

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager listener with empty defaults.
 */
open class OnPageChangeListenerImp : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
