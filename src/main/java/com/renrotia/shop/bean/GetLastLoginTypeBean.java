/*
 * Holds last_login_type as an int, which is 0 when the key is absent.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class GetLastLoginTypeBean {
    @SerializedName("last_login_type")
    public int lastLoginType;
}
