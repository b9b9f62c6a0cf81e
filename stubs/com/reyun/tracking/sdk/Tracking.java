// Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk): only the members this app calls;
// written for this project. Nothing is sent; getDeviceId answers "" (never null).
package com.reyun.tracking.sdk;

import android.content.Context;

public class Tracking {

    public static void setDebugMode(boolean debug) {
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
    }

    public static void exitSdk() {
    }

    public static String getDeviceId() {
        return "";
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }
}
