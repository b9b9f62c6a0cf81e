/*
 * Gson-mapped user session and profile: token, id, phone, binding and new-user flags, profile text
 * and numbers, plus jump and url strings.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean {
    public String  token;
    public String  id;
    @SerializedName("is_new")
    public boolean isNew;
    public String  phone;
    public String  unionid;
    @SerializedName("need_bind")
    public boolean needBind;
    public String signature;
    public String alias;
    public int gender;
    public int age;
    @SerializedName("tkio_id")
    public String tkioId;
    @SerializedName("avatar_url")
    public String headUrl;
    @SerializedName("nickname")
    public String nickName;

    /**
     * jump_url and is_update carry no annotation, so their field names must equal the JSON keys.
     */
    public String jump_url;
    public String url;

    public boolean  is_update;
}
