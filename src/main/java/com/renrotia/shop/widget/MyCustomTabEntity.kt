/*
 * Fixed CustomTabEntity that hands back the title and the selected and unselected icon ids given
 * at construction.
 */
package com.renrotia.shop.widget

import com.flyco.tablayout.listener.CustomTabEntity

class MyCustomTabEntity(private val mTitle: String, private val mSelectedIcon: Int, private val mNoSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String = mTitle

    override fun getTabSelectedIcon(): Int  = mSelectedIcon

    override fun getTabUnselectedIcon(): Int = mNoSelectedIcon
}
