/*
 * Gson model of a user profile response that maps each snake_case JSON key to a camelCase field.
 * Every value is a String, including sex, the is_cancel and is_new flags and both counters, so
 * callers parse numbers and flags themselves. Absent keys leave fields null.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class GetUserInfoBean {

    @SerializedName("nickname")
    public String nickname;
    @SerializedName("country")
    public String country;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("phone")
    public String phone;
    @SerializedName("app_openid")
    public String appOpenid;
    @SerializedName("unionid")
    public String unionid;
    @SerializedName("apple_id")
    public String appleId;
    @SerializedName("sex")
    public String sex;
    @SerializedName("last_login_time")
    public String lastLoginTime;
    @SerializedName("last_login_ip")
    public String lastLoginIp;
    @SerializedName("id")
    public String id;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("is_cancel")
    public String isCancel;
    @SerializedName("is_new")
    public String isNew;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("foot_print_cnt")
    public String footPrintCnt;
    @SerializedName("collect_cnt")
    public String collectCnt;
}
