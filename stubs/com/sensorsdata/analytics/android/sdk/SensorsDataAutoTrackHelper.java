// Stand-in for the Sensors Analytics SDK's SensorsDataAutoTrackHelper
// (com.sensorsdata.analytics.android.sdk): only the members this app calls (calls the SDK's build
// plugin once put into the sources); written for this project. All are no-ops; loadUrl2 does not
// load the URL, because its callers have already loaded it.
package com.sensorsdata.analytics.android.sdk;

import android.os.Bundle;
import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void loadUrl2(View webView, String url) {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle bundle) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackTabLayoutSelected(Object object, Object tab) {
    }
}
