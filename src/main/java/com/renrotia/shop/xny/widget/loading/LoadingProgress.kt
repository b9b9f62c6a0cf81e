/*
 * Builds the view of a loading dialog in code, with no layout file: a rounded dark box holding a
 * spinner and a message line. The view is created in init, so showLoading can be called right
 * after construction. It only updates the message and then shows the dialog.
 */
package com.renrotia.shop.xny.widget.loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.renrotia.shop.R

/**
 * Small centred loading dialog: a spinner and an optional message. Outside touches do not close
 * it.
 */
class LoadingProgress(context: Context?) : AppCompatDialog(context!!, R.style.dialog) {

    private val mTvMsg: TextView

    init {
        // Sizes are dp values times density: at density 3, padding 20 becomes 60 px and the
        // minimum width 100 becomes 300 px.
        val density = context!!.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.minimumWidth = (100 * density).toInt()
        box.setPadding(padding, padding, padding, padding)
        box.background = GradientDrawable().apply {
            setColor(Color.parseColor("#B3000000"))
            cornerRadius = 8 * density
        }
        box.addView(ProgressBar(context))
        mTvMsg = TextView(context)
        mTvMsg.setTextColor(Color.WHITE)
        mTvMsg.textSize = 13f
        mTvMsg.setPadding(0, (10 * density).toInt(), 0, 0)
        box.addView(mTvMsg)
        setContentView(box)
        setCanceledOnTouchOutside(false)
    }

    fun showLoading(msg: String = "") {
        mTvMsg.text = msg
        // An empty message hides the text view, so the box holds only the spinner. This also hides
        // a message left over from an earlier call.
        mTvMsg.visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
        show()
    }
}
