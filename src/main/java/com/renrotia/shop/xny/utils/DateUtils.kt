/*
 * Formats a year, month and day as a dash-joined string, padding month and day below 10 with one
 * leading zero.
 */
package com.renrotia.shop.xny.utils

object DateUtils {

    fun numberConvert(number: Int): String {
        return if (number< 10){
            "0$number"
        }else{
            "$number"
        }
    }

    fun numberToData(year:Int, month: Int, day: Int):String{
        return "$year-${numberConvert(month)}-${numberConvert(day)}"
    }
}
