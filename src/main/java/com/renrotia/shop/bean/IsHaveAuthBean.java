/*
 * Gson model whose auth object holds an integer isAuth value and a channel user id string.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class IsHaveAuthBean {

    @SerializedName("auth")
    public AuthBean auth;

    public static class AuthBean {

        @SerializedName("isAuth")
        public int isAuth;
        @SerializedName("channel_user_id")
        public String channelUserId;
    }
}
