/*
 * A singleton click listener whose only action is to report the tapped view to Sensors
 * auto-tracking.
 */
package com.renrotia.shop.xny.ui.activity

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal object InitHeaderDataClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
