/*
 * Carries header data for an order detail: an int img, a title, begin and end time strings, and
 * endTime as a long.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailHeaderbean extends BaseBean {


    public int img;
    public String title;
    @SerializedName("time_begin_str")
    public String timeBeginStr;

    @SerializedName("time_end_str")
    public String timeEndStr;

    @SerializedName("end_time")
    public long endTime;
}
