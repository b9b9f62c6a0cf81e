// Stand-in for the Sensors Analytics SDK's ScreenAutoTracker (com.sensorsdata.analytics.android.sdk):
// the interface the app's screens implement; written for this project. Nothing reads it.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface ScreenAutoTracker {

    String getScreenUrl();

    JSONObject getTrackProperties() throws JSONException;
}
