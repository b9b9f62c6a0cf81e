// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): only the members this app calls;
// written for this project. The payment service is not rebuilt: payV2 always answers unpaid
// (resultStatus "6001", user cancelled), so the app takes its payment-failed path.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment unavailable in this build");
        return result;
    }
}
