/*
 * Gson model of an update check: whether an update is needed or forced, plus the latest version,
 * the download URL and the update text.
 */
package com.renrotia.shop.bean;

import com.google.gson.annotations.SerializedName;

public class CheckUpdateBean {

    @SerializedName("need_update")
    public boolean needUpdate;
    @SerializedName("is_force_update")
    public boolean isForceUpdate;
    @SerializedName("latest_version")
    public String latestVersion;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("update_conetent")
    public String updateConetent;
}
