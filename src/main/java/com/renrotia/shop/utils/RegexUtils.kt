/*
 * Checks the shape of a phone number with one precompiled pattern; null input is rejected.
 */
package com.renrotia.shop.utils

object RegexUtils {

    private val MOBILE_SIMPLE = Regex("^1\\d{10}$")

    /**
     * 11 digits starting with 1.
     */
    fun isMobileSimple(input: CharSequence?): Boolean {
        return input != null && MOBILE_SIMPLE.matches(input)
    }
}
