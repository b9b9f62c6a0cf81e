/*
 * Shows a small centered dialog with one delete button. Tapping it calls OnConfirmListener, if one
 * is set, and then closes the dialog; a touch outside or back closes it without notice. The
 * listener comes from the secondary constructor or the setter and is read at click time, so it may
 * be set before the tap even when the dialog is already showing.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.renrotia.shop.R

class SingleDeleteDialog(private val mContext: Context) : AppCompatDialog(mContext,R.style.dialog){
    private var mUpdateMsg: String? = null
    private var mConfirmTxt: String? = null
    private var mOnConfirmListener: OnConfirmListener? = null

    constructor(context: Context, listener: OnConfirmListener? = null) : this(context) {
        mOnConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_delete_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.CENTER)
            val params = window!!.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Unlike the other dialogs here, both width and height wrap the content, so the box is
            // only as large as its layout.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
        findViewById<TextView>(R.id.mTvDelete).apply {
            setOnClickListener {
                // With no listener the tap only closes the dialog.
                mOnConfirmListener?.run {
                    onConfirmListener()
                }
                dissDialog()
            }
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        mOnConfirmListener = listener
    }

    /**
     * Dismisses only while showing, so a repeated call does nothing.
     */
    fun dissDialog(){
        if (isShowing){
            dismiss()
        }
    }
    fun showDialog(){
        if(!isShowing){
            show()
        }
    }
    /**
     * A plain interface, so Kotlin callers pass an object expression rather than a lambda.
     */
    interface OnConfirmListener{
        fun onConfirmListener()
    }
}
