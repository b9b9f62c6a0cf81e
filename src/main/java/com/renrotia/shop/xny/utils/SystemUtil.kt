package com.renrotia.shop.xny.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object SystemUtil {
    /**
     * Opens the store page of the package. Without a store app, or with a null context, nothing
     * happens. The intent is started, not resolved first: from target SDK 30 the package
     * manager hides the store apps from this app (no <queries> entry), so resolving finds none.
     */
    fun goToMarket(context: Context?, packageName: String) {
        if (context == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    fun go2Setting(activity: Activity?) {
        if (activity == null) return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    /**
     * Copies the text to the clipboard; a null text copies "". The caller shows its own toast.
     */
    fun setClipboard(context: Context, text: String?) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
