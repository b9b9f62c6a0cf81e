// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (com.sensorsdata.analytics.android.sdk):
// only the members this app calls; written for this project. Nothing is tracked or sent; the
// strings it answers are never null (the app passes them to non-null Kotlin parameters).
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(Activity activity) {
    }

    public void trackViewScreen(Object fragment) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void clearSuperProperties() {
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties dynamicSuperProperties) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public String getLastScreenUrl() {
        return "";
    }

    public String getDistinctId() {
        return "";
    }

    public void ignoreAutoTrackActivity(Class<?> activity) {
    }

    public void ignoreAutoTrackFragment(Class<?> fragment) {
    }
}
