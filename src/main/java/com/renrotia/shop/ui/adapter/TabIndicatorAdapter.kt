/*
 * Supplies a MagicIndicator common navigator with one title view per entry in mTitles and a fixed
 * line indicator beneath them. Tapping a title moves the given ViewPager to that index and reports
 * the click to Sensors Analytics.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.view.IndicatorTitleView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 描述：用于生成tabIndicator
 */
class TabIndicatorAdapter(private val mTitles: List<String>, private val mViewpager: ViewPager) : CommonNavigatorAdapter() {

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val indicatorTitleView = IndicatorTitleView(context, 14.0f, 18.0f)
        indicatorTitleView.setTextSize(14.0f)
        // Colors are skipped with a null context; normal and selected use the same color, so the
        // tabs are not told apart by color.
        if (context != null) {
            indicatorTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text))
            indicatorTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_text))
        }
        indicatorTitleView.setText(mTitles[index])
        // The index is captured per title, so each listener switches the pager to its own page.
        indicatorTitleView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                mViewpager.currentItem = index
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        return indicatorTitleView
    }

    override fun getCount(): Int {
        return mTitles.size
    }


    override fun getIndicator(context: Context?): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at lineWidth, here 16 dp wide and 4 dp high, instead of
        // matching the title width; a radius of 0 gives square corners.
        linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
        linePagerIndicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        linePagerIndicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
        linePagerIndicator.roundRadius = UIUtil.dip2px(context, 0.0).toFloat()
        linePagerIndicator.setColors(Color.parseColor("#FFDD00"))
        return linePagerIndicator
    }

}
