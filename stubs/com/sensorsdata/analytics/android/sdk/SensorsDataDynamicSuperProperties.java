// Stand-in for the Sensors Analytics SDK's SensorsDataDynamicSuperProperties
// (com.sensorsdata.analytics.android.sdk): the interface the app implements; written for this
// project. Nothing calls it, since no event is sent.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataDynamicSuperProperties {

    JSONObject getDynamicSuperProperties();
}
