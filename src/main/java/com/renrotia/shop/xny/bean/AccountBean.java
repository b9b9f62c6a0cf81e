/*
 * Holds one account record parsed by Gson, mapping snake_case JSON keys onto camelCase fields,
 * while avatar has no annotation and binds a key of its own name.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class AccountBean extends BaseBean {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("openid")
    public String openId;

    @SerializedName("nickname")
    public String nickName;

    @SerializedName("oauth_flag")
    public String oAuthFlag;
    public String avatar;

    @SerializedName("last_login_time")
    public String lastLoginTime;

    @SerializedName("last_order_time")
    public String lastOrderTime;
}
