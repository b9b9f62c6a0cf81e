/*
 * Formats a price with exactly two decimals, so 0.5 becomes "0.50".
 */
package com.renrotia.shop.xny.utils

import java.text.DecimalFormat

object ViewUtils {

    fun formatePrice(price: Double): String {
        return DecimalFormat("######0.00").format(price)
    }
}
