/*
 * Gson model whose nested auth object holds the isApplyAuth integer, which stays 0 when absent.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class ApplyForAuthBean {

    @SerializedName("auth")
    public AuthBean auth;

    public static class AuthBean {

        @SerializedName("isApplyAuth")
        public int isApplyAuth;
    }
}
