package com.renrotia.shop.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.renrotia.shop.utils.LogUtil

/**
 * Titles and fragments are matched by index. mTitleList needs at least as many entries as
 * mFragmentList, or getPageTitle throws.
 */
class ShowPagerAdapter(fragmentManager: FragmentManager, private val mTitleList: List<String>, private val mFragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitleList[position]
    }

    // Pages are kept alive: nothing is destroyed here
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
    }

    // A kept page is not added again, so ask the pager to lay it out as adding it would
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.requestLayout()
        return super.instantiateItem(container, position)
    }

    override fun finishUpdate(container: ViewGroup) {
        // A NullPointerException from the base finishUpdate is logged and swallowed instead of
        // crashing the pager.
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            LogUtil.loge("finishUpdate", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate")
        }

    }
}
