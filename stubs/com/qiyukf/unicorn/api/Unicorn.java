// Stand-in for the customer-service SDK's Unicorn entry point (com.qiyukf.unicorn.api): only the
// members this app calls; written for this project. The chat service is not rebuilt: opening the
// service screen only logs the request (title, source, user and product card).
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    private static YSFUserInfo sUserInfo;

    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    public static void toggleNotification(boolean on) {
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        sUserInfo = userInfo;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        ProductDetail product = source.productDetail;
        Log.i("Unicorn", "openServiceActivity: customer-service chat is not available in this build (title=" + title
                + ", groupId=" + source.groupId + ", faqGroupId=" + source.faqGroupId + ", robotWelcomeMsgId="
                + source.robotWelcomeMsgId + ", userId=" + (sUserInfo == null ? null : sUserInfo.userId)
                + ", product=" + (product == null ? null : product.title + " / " + product.note) + ")");
    }
}
