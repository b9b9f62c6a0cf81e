/*
 * Gson model of an order center response. It holds an FAQ section with a title and issue/answer
 * pairs, plus order channels that each have an icon, channel, name and scheme string.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCenterBean {

    @SerializedName("faq")
    public FaqBean faq;
    @SerializedName("order_channel")
    public List<OrderChannelBean> orderChannel;

    public static class FaqBean {

        @SerializedName("title")
        public String title;
        @SerializedName("list")
        public List<ListBean> list;
    }

    public static class ListBean {

        @SerializedName("issue")
        public String issue;
        @SerializedName("answer")
        public String answer;

        /**
         * Not annotated, so Gson fills it only from a key named isSpread; otherwise it starts
         * false.
         */
        public boolean isSpread;
    }

    public static class OrderChannelBean {

        @SerializedName("ico")
        public String ico;
        @SerializedName("channel")
        public String channel;
        @SerializedName("name")
        public String name;
        @SerializedName("scheme")
        public String scheme;
    }
}
