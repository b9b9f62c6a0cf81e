/*
 * Creates a countdown listener that writes the remaining days, hours, minutes and seconds into
 * text views in a GoodsDetailsActivity's header view. When a tick reports all zeros while the
 * activity's mScene is 1, it resets mScene to 0 and calls refreshData. onFinish hides the timer
 * group.
 */
package com.renrotia.shop.ui.activity

import android.view.View
import android.widget.TextView

import com.renrotia.shop.R
import com.renrotia.shop.xny.listener.OnCountDownCallBackImp

internal class OnCountDownCallBackProvider(private val activity: GoodsDetailsActivity) : Function0<OnCountDownCallBackImp> {
    override fun invoke(): OnCountDownCallBackImp =
        object : OnCountDownCallBackImp() {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                // The day text appears only while at least one whole day remains; otherwise it is
                // blanked rather than showing zero.
                if (day > 0) {
                    activity.mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_day).text = activity.getString(R.string.day, day.toString() + "")
                } else {
                    activity.mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_day).text = ""
                }
                // Values below 10 get a leading zero, so 7 shows as 07 while 12 stays 12; minute
                // and second follow the same rule.
                activity.mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_hour).text = if (hour < 10) {
                    "0" + hour
                } else {
                    hour.toString()
                }
                activity.mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_minute).text = if (minute < 10) {
                    "0" + minute
                } else {
                    minute.toString()
                }
                activity.mGoodsDetailsHeaderView.findViewById<TextView>(R.id.tv_second).text = if (second < 10) {
                    "0" + second
                } else {
                    second.toString()
                }
                if (day == 0 && hour == 0 && minute == 0 && second == 0) {
                    // Setting mScene to 0 before refreshData means a further all-zero tick does
                    // not trigger a second refresh.
                    if (activity.mScene == 1) {
                        activity.mScene = 0
                        activity.refreshData()
                    }
                }
            }

            override fun onFinish() {
                activity.mGoodsDetailsHeaderView.findViewById<View>(R.id.group_time).visibility = View.GONE
            }
        }
}
