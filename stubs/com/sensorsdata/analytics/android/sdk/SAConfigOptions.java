// Stand-in for the Sensors Analytics SDK's SAConfigOptions (com.sensorsdata.analytics.android.sdk):
// only the members this app calls; written for this project. The options are accepted and unused.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {

    public SAConfigOptions(String serverUrl) {
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions enableLog(boolean enableLog) {
        return this;
    }
}
