/*
 * Converts between date strings, Date objects and epoch timestamps, and measures the gap between
 * two times in whole units. The Long parameters do not share one unit: date2String and the String
 * form of getDistanceHour take seconds, while getDistance and fixCurrentTime use milliseconds.
 */
package com.renrotia.shop.xny.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {
    fun string2Date(dateString: String): Date {
        // An empty string yields the current time instead of failing; any other text must match
        // the pattern exactly, or parse throws ParseException.
        if (dateString.isEmpty()) {
            return Date()
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return simpleDateFormat.parse(dateString)
    }

    fun date2String(timestamp: Long, dateStyle: String = "yyyy-MM-dd HH:mm:ss"): String {
        val simpleDateFormat = SimpleDateFormat(dateStyle)
        // The timestamp is in seconds and is scaled to milliseconds, so 1700000000 is formatted as
        // 1700000000000 ms.
        return simpleDateFormat.format(timestamp * 1000)
    }

    fun string2Date(dateString: String, simpleDateFormat: SimpleDateFormat): Date {
        if (dateString.isEmpty()) {

            return Date()
        }
        return simpleDateFormat.parse(dateString)
    }

    fun getDistanceHour(startTime: Date, endTime: Date): Int {
        // Integer division truncates toward zero, so a 90-minute gap gives 1.
        val hour: Long = (endTime.time - startTime.time) / (60 * 60 * 1000)
        return hour.toInt()
    }


    fun getDistanceTime(date: Date): Int {
        val currentTime = fixCurrentTime
        val distance = date.time - currentTime
        // The result is positive for future dates and truncated, so 36 hours ahead gives 1 and
        // anything under a day gives 0.
        val day = distance / (1000 * 60 * 60 * 24)
        return day.toInt()
    }


    fun getDistance(endTime: Long): Int {
        val currentTime = fixCurrentTime
        // The sign is the reverse of getDistanceTime: a past endTime gives a positive day count.
        val distance = currentTime - endTime
        val day = distance / (1000 * 60 * 60 * 24)
        return day.toInt()
    }

    fun getDistanceHour(startTime: Long, endTime: Long): String {
        val distance = endTime - startTime

        // For example, 90061 seconds gives day 1, hour 1 and minute 1, which returns "1天1小时" and
        // drops the minutes; gaps under a minute, and negative gaps, fall through to "1分钟".
        val day = (distance / (60 * 60 * 24)).toInt()
        val hour = (distance % (60 * 60 * 24) / (60 * 60)).toInt()
        val minute = (distance % (60 * 60 * 24) % (60 * 60) / 60).toInt()
        return if (day > 0) {
            "${day}天${hour}小时"
        } else if (hour > 0) {
            "${hour}小时"
        } else if (minute > 0) {
            "${minute}分钟"
        } else {
            "1分钟"
        }
    }


    val currentHour: Int
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = Date(fixCurrentTime)
            // The hour is 0 to 23 in the device's default time zone.
            return calendar[Calendar.HOUR_OF_DAY]
        }

    val fixCurrentTimeSecond: Long
        get() = System.currentTimeMillis() / 1000

    //获取当前时间的毫秒数
    val fixCurrentTime: Long
        get() = System.currentTimeMillis()

    fun jugeOneDay(date: Date): Boolean {
        val currentDate = Date(fixCurrentTime)
        // This returns true only when date is strictly earlier than now.
        return currentDate.after(date)
    }
}
