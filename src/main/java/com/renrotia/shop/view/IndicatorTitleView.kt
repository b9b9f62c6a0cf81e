package com.renrotia.shop.view

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Tab title of the home indicator: the selected tab is shown in selectedSize sp and bold, the
 * others in normalSize sp. Colours come from SimplePagerTitleView.
 */
class IndicatorTitleView(context: Context?, private val normalSize: Float, private val selectedSize: Float) :
    SimplePagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        textSize = selectedSize
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        textSize = normalSize
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}
