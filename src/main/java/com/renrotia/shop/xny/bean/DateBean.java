/*
 * Reads a rows object that holds a date string array; the static RowsBean can be built without a
 * DateBean instance.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DateBean extends BaseBean {

    @SerializedName("rows")
    public RowsBean rows;

    public static class RowsBean {
        @SerializedName("date")
        public List<String> date;
    }
}
