/*
 * Gson model of the customer-service config response. customer_config holds one block per channel,
 * and each block holds a PlatformBean and, where declared, a ShopBean with the same ten settings.
 * Nothing here picks a channel: callers read the matching field and get null when its key is
 * absent.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Customer-service settings per channel. Only fairshow and suowu carry a shop block; renrotia has
 * platform only.
 */
public class GetBaseConfigBean {

    @SerializedName("customer_config")
    public CustomerConfigBean customerConfig;

    /**
     * Gson leaves fields with no matching JSON key at their defaults, so any of these three can be
     * null.
     */
    public static class CustomerConfigBean {

        @SerializedName("fairshow")
        public FairshowBean fairshow;
        @SerializedName("suowu")
        public SuowuBean suowu;
        @SerializedName("renrotia")
        public RenrotiaBean renrotia;
    }

    /**
     * Same fields as SuowuBean but a separate type, so a change meant for both channels has to be
     * made in both.
     */
    public static class FairshowBean {

        @SerializedName("platform")
        public PlatformBean platform;
        @SerializedName("shop")
        public ShopBean shop;
    }

    public static class SuowuBean {

        @SerializedName("platform")
        public PlatformBean platform;
        @SerializedName("shop")
        public ShopBean shop;
    }

    public static class RenrotiaBean {

        @SerializedName("platform")
        public PlatformBean platform;
    }

    /**
     * Uses the same keys as ShopBean field for field; robot_first is the only boolean, and a
     * missing key leaves it false.
     */
    public static class PlatformBean {

        @SerializedName("staff_id")
        public String staffId;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("faq_group_id")
        public String faqGroupId;
        @SerializedName("robot_first")
        public boolean robotFirst;
        @SerializedName("title")
        public String title;
        @SerializedName("robot_id")
        public String robotId;
        @SerializedName("robot_welcome_msg_id")
        public String robotWelcomeMsgId;
        @SerializedName("wait_page_src")
        public String waitPageSrc;
        @SerializedName("wait_page_text")
        public String waitPageText;
        @SerializedName("wait_page_text_state")
        public String waitPageTextState;
    }

    public static class ShopBean {

        @SerializedName("staff_id")
        public String staffId;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("faq_group_id")
        public String faqGroupId;
        @SerializedName("robot_first")
        public boolean robotFirst;
        @SerializedName("title")
        public String title;
        @SerializedName("robot_id")
        public String robotId;
        @SerializedName("robot_welcome_msg_id")
        public String robotWelcomeMsgId;
        @SerializedName("wait_page_src")
        public String waitPageSrc;
        @SerializedName("wait_page_text")
        public String waitPageText;
        @SerializedName("wait_page_text_state")
        public String waitPageTextState;
    }
}
