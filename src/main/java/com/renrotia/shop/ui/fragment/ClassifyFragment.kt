/*
 * Empty category tab that only supplies its layout, with no view setup or data loading yet.
 */
package com.renrotia.shop.ui.fragment

import android.view.View

import com.renrotia.shop.R
import com.renrotia.shop.base.BaseFragment

class ClassifyFragment : BaseFragment() {

    override fun attachLayoutRes(): Int = R.layout.fragment_classify

    override fun initView(view: View) {
    }

    override fun initData() {
    }
}
