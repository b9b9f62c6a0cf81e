/*
 * Shows a message and one confirm button in a centred dialog that spans the screen width. The
 * caller passes in the message and the button text, then calls showDialog. onCreate copies both
 * into the views once, so different text needs a new dialog.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.renrotia.shop.R

/**
 * Centered, full-width notice with a single button that only dismisses it. It shares the layout
 * of UndoConfirmDialog with the cancel button hidden.
 */
class CommonConfirmDialog(private val mContext: Context, private val mMsg: String,
                          private val mConfirmTxt: String) : AppCompatDialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_undo_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // MATCH_PARENT width with WRAP_CONTENT height gives a full-width strip whose height
        // follows the message.
        window?.run {
            setGravity(Gravity.CENTER)
            val params = window!!.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        findViewById<TextView>(R.id.mTvAppUpdateMsg)?.run {
            text = mMsg
        }
        findViewById<TextView>(R.id.mTvCancel)?.run {
            visibility = View.GONE
        }
        // The button only dismisses the dialog and reports no choice to the caller; a dismiss
        // listener is the only way to hear of it.
        findViewById<TextView>(R.id.mTvConfirm)?.run {
            text = mConfirmTxt
            setOnClickListener {
                dissDialog()
            }
        }
    }

    /**
     * Guarded so repeated calls are harmless.
     */
    fun dissDialog(){
        if (isShowing){
            dismiss()
        }
    }
    /**
     * The isShowing check means a second call on a dialog that is already showing does nothing.
     */
    fun showDialog(){
        if(!isShowing){
            show()
        }
    }
}
