/*
 * Gson model of a user record returned with access_token, refresh_token and token_type alongside
 * profile fields. Some types differ from GetUserInfoBean for similar keys: sex is an int and
 * is_update and need_bind are booleans, while is_new stays a String.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class UserDataBean {

    @SerializedName("id")
    public String id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("country")
    public String country;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("is_update")
    public boolean isUpdate;
    @SerializedName("app_openid")
    public String appOpenid;
    @SerializedName("phone")
    public String phone;
    /**
     * As a primitive, sex stays 0 when the key is missing or null, so 0 cannot be told apart from
     * absence.
     */
    @SerializedName("sex")
    public int sex;
    @SerializedName("need_bind")
    public boolean needBind;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("unionid")
    public String unionid;
    @SerializedName("last_login_time")
    public String lastLoginTime;
    @SerializedName("last_login_ip")
    public String lastLoginIp;
    @SerializedName("is_new")
    public String isNew;
}
