/*
 * Gson-mapped address with user id, contact and region strings; is_default is read as an int, not
 * a boolean.
 */
package com.renrotia.shop.xny.bean;

import com.google.gson.annotations.SerializedName;

public class UserAddressBean extends BaseBean {

    public int    id;
    @SerializedName("user_id")
    public int    userId;
    public String name;
    public String tel;
    public String province;
    public String city;
    public String county;
    public String address;
    @SerializedName("is_default")
    public int    isDefault;
}
