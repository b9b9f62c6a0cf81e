// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk): only the members this app
// calls; written for this project. Nothing is sent; sChannel is never null (the app logs it).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static String sChannel = "";

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
