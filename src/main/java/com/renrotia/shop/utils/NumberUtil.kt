/*
 * Formats price strings for display and wraps them in spans that shrink the leading character and
 * the decimal part. getPriceSpannableString runs its input through getToPriceStr first. The other
 * stateless helpers join two names with an underscore, look up an index and compute a distance
 * ratio.
 */
package com.renrotia.shop.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan

import com.renrotia.shop.R
import java.util.Locale

object NumberUtil {

    /**
     * 根据参数Str判断是否有值，以及是否可以进行计算
     * @param priceStr 传入的String类型的数字
     * @return 返回值
     */
    fun getToPriceStr(priceStr: String?): String {
        // Empty input, any string containing "-", or exactly "0" shows "--". "0.0" passes this
        // check and becomes "0".
        if (TextUtils.isEmpty(priceStr) || priceStr!!.contains("-") || priceStr == "0"){
            return "--"
        } else {
            // Non-numeric text throws NumberFormatException here, and nothing catches it.
            val price = priceStr.toFloat()
            //toInt() 自动舍弃小数部分
            return if (price.toInt() == (price + 0.999999).toInt()) {
                "${price.toInt()}"
            }else {
                // Reached only when a fraction exists: "12.5" compares 12 with 13 and gives
                // "12.50", while "12" compares 12 with 12 and returns "12".
                String.format(Locale.ROOT, "%.2f", price)
            }
        }
    }

    /**
     * 对传输进来的变量进行处理，返回一个符号和小数部分为小号字体的SpannableString
     * @param priceStr 传输进来的字符串
     * @param littleSize 小号字体
     * @return 返回值
     */
    fun getPriceSpannableString(context:Context?,priceStr: String?, littleSize: Int?): SpannableString {
        return if (context == null || priceStr == null || littleSize == null) {
            SpannableString("--")
        } else {
            // The inserted price may be "--" from getToPriceStr, and then no decimal span is
            // added.
            val priceText = context.getString(R.string.symbol_price, getToPriceStr(priceStr))
            val priceTextSpan = SpannableString(priceText)

            //小符号
            priceTextSpan.setSpan(AbsoluteSizeSpan(littleSize,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //小数点后的数字
            if (priceText.contains(".")){
                // Shrinks from the "." to the end, so the decimal point and both digits use
                // littleSize dip.
                priceTextSpan.setSpan(AbsoluteSizeSpan(littleSize,true), priceText.indexOf("."), priceText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            priceTextSpan
        }
    }

    /**
     * goodsXxx_xxxId or shopXxxx_xxxId
     * @param str
     * @param str1
     * @return return goods_goodsId
     */
    fun getMergeStr(str: String,str1: String): String{
        return when {
            str.isNotEmpty() || str1.isNotEmpty() -> {
                var nameStr = "${str}_$str1"
                // Strips the joining underscore when one side is empty: ("goods", "") gives
                // "goods_" and then "goods".
                if (nameStr.startsWith("_")){
                    nameStr = nameStr.substring(1, nameStr.length)
                }
                if (nameStr.endsWith("_")){
                    nameStr = nameStr.substring(0,nameStr.length-1)
                }
                nameStr
            }
            else -> ""
        }
    }

    /**
     * @param list 待查找的集合，
     * @param element 需要查找的对象，
     * @return 返回对象在list中的索引，如果list中不存在element，返回0
     */
    fun <T : Any> getElementPosition(list:List<T>, element:T):Int{
        var index = 0
        for (item in list) {
            if (element == item) {
                return index
            }
            index++
        }
        // A missing element also yields 0, the same as a match at the first position. Matching
        // uses equals.
        return 0
    }

    /**
     * @param distance 当前的距离(已移动的距离)
     * @param allDistance 总的需要移动的距离
     * [[ 该功能方便实现动画效果 ]]
     * 返回距离比例
     * 特别注意：返回是0.xxxx,可能需要 * 100
     */
    fun getRatio(distance: Float, allDistance: Float): Float {
        // Plain float division, so 30 over 120 gives 0.25. An allDistance of 0 yields Infinity or
        // NaN rather than an exception.
        return distance / allDistance
    }
}
