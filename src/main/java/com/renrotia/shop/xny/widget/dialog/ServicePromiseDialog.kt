/*
 * Shows a bottom-anchored, full-width informational sheet with no callbacks. The close icon, the
 * confirm button, a touch outside and back all just dismiss it, so nothing is reported to the
 * caller.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.renrotia.shop.R

class ServicePromiseDialog(private val mContext: Context) : AppCompatDialog(mContext,R.style.dialog){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_service)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.BOTTOM)
            // Stretches to full width at the bottom edge while height follows the layout.
            val params = window!!.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        findViewById<ImageView>(R.id.mIvClose).run {
            setOnClickListener {
                dissDialog()
            }
        }
        findViewById<TextView>(R.id.mTvConfirm).run {
            setOnClickListener {
                dissDialog()
            }
        }
    }
    /**
     * Dismisses only while showing, so a repeated tap on either button does nothing.
     */
    fun dissDialog(){
        if (isShowing){
            dismiss()
        }
    }

    /**
     * Shows only while hidden, so calling twice does not show it again.
     */
    fun showDialog(){
        if(!isShowing){
            show()
        }
    }

}
