/*
 * Builds a Handler that, on message 0, scrolls the size list in a GoodsDetailsActivity's header
 * view. It reads the activity's size adapter selection, layout manager and header view. It also
 * clears the activity's isClickSize flag, so that flag is state shared between this handler and
 * the activity.
 */
package com.renrotia.shop.ui.activity

import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.recyclerview.widget.RecyclerView

import com.renrotia.shop.R
import com.renrotia.shop.widget.CenterLayoutManager

internal class HandlerProvider(private val activity: GoodsDetailsActivity) : Function0<Handler> {
    /**
     * Binding to the main Looper makes handleMessage run on the UI thread, whichever thread sends
     * the message.
     */
    override fun invoke(): Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // Centre the size list on the current selection, or locate one if none is selected
                    0 -> {
                        if (activity.mGoodsSizeAdapter.currentPitPosition == -1) {
                            activity.locationAvailable()
                        } else {
                            // A set isClickSize skips the scroll, and the flag is cleared either
                            // way, so one click suppresses only the next centring pass.
                            if (!activity.isClickSize) {
                                activity.mGoodsSizeLayoutManager
                                    .slideToPosition(
                                        activity.mGoodsDetailsHeaderView.findViewById(R.id.rv_goods_size),
                                        RecyclerView.State(),
                                        activity.mGoodsSizeAdapter.currentPitPosition,
                                        60.0f
                                    )
                            }
                            activity.isClickSize = false
                        }
                    }
                }
            }
        }
}
