/*
 * Small stateless text helpers. One drops a builder's last character, one pretty-prints any object
 * as JSON through Gson, one sizes a character range of a price, and one masks the four digits
 * after the first three in an 11-digit run.
 */
package com.renrotia.shop.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import com.google.gson.GsonBuilder

object StringUtil {

    /**
     * 去掉 StringBuilder类型的最后一个字符
     * @param data 需要去除的类型
     */
    fun cutEndWith(data: StringBuilder) = if (data.isNotEmpty()) data.substring(0, data.length - 1) else ""

    /**
     * 尝试转换Json
     */
    fun toJson(any: Any):String = GsonBuilder().run {
        setPrettyPrinting()
        // A new Gson instance is built on every call.
        create().toJson(any)
    }

    /**
     * 将price中start到end的部分设置为textSize大小的字体
     */
    fun getHandlePriceText(price: String, textSize: Int, start: Int, end: Int): SpannableString {
        val spannableString = SpannableString(price)
        // start and end must lie within the length of price. The exclusive flags keep text
        // inserted at either edge unsized.
        spannableString.setSpan(
            AbsoluteSizeSpan(textSize, true),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 加密手机号
     */
    fun encryptPhoneNumber(phone: String?) = phone!!.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")

}
