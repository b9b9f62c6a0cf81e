/*
 * Shows Android toasts with a short or long duration. Most methods build a fresh Toast on each
 * call, but showText reuses one centered toast held in the object. Every toast is created with
 * empty text and gets its message afterwards.
 */
package com.renrotia.shop.xny.utils

import android.content.Context
import android.view.Gravity
import android.widget.Toast

object ToastUtil {
    private var toast: Toast? = null
    fun showToastShort(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setText(msg)
        toast.show()
    }

    fun showCenterToastShort(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setText(msg)
        toast.show()
    }

    fun showCenterToastLong(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setText(msg)
        toast.show()
    }

    /**
     * The toast is returned without being shown, so the caller must call show() on it.
     */
    fun getToastShort(context: Context, msg: String): Toast {
        val toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setText(msg)
        return toast

    }

    fun showToastLong(context: Context, msg: String) {
        val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast.setText(msg)
        toast.show()
    }

    /**
     * Only the context from the first call is kept, and later contexts are ignored. Rapid calls
     * update the same toast rather than queuing new ones.
     */
    fun showText(mContext: Context?, text: String?) {
        // The shared toast is built once, then shows each message.
        if (toast == null) {
            toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT)
            toast?.setGravity(Gravity.CENTER, 0, 0)
        }
        toast?.setText(text)
        toast?.show()
    }
}
