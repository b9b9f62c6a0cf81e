/*
 * Casts to T without a check; a wrong type fails later, where the result is used.
 */
package com.renrotia.shop.xny.utils

object UncheckedUtil {
    @Suppress("UNCHECKED_CAST")
    fun <T> cast(obj: Any?): T {
        return obj as T
    }
}
