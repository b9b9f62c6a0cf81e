// Stand-in for the JIGUANG one-tap login SDK's JVerificationInterface (cn.jiguang.verifysdk.api):
// only the members this app calls; written for this project. One-tap login is not rebuilt:
// checkVerifyEnable answers false and every callback reports failure, so the app takes its own
// SMS login and phone-bind screens.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "one-tap login unavailable in this build";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, "");
    }

    public static void dismissLoginAuthActivity() {
    }
}
