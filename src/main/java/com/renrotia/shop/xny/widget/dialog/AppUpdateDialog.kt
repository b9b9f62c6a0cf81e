/*
 * An update prompt dialog that stores a forced flag and an optional message in its constructor and
 * applies them in onCreate. A forced dialog cannot be cancelled by back or an outside tap, and its
 * update button keeps it open after opening the store page. showDialog and dissDialog check
 * isShowing first, so repeated calls do nothing.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatDialog

import com.renrotia.shop.R
import com.renrotia.shop.xny.utils.PackageUtil
import com.renrotia.shop.xny.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_app_update.*

class AppUpdateDialog : AppCompatDialog {
    private val mContext: Context
    private var mIsForce = false
    private var mUpdateMsg: String? = null

    constructor(context: Context) : super(context, R.style.dialog) {
        mContext = context
    }

    // Delegates to the one-argument constructor for the context and dialog style, then sets the
    // fields.
    constructor(context: Context, isForce: Boolean = false, updateMsg: String? = null) : this(context) {
        mIsForce = isForce
        mUpdateMsg = updateMsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_update)
        if (mIsForce) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            mTvCancel.visibility = View.INVISIBLE
        } else {
            mTvCancel.visibility = View.VISIBLE
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            // Wrap-content height with match-parent width makes the dialog span the window width
            // at the height of its content.
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        // With no message given, the default string resource is shown.
        mTvAppUpdateMsg.text = mUpdateMsg ?: mContext.getString(R.string.default_update_msg)
        mTvCancel.setOnClickListener {
            /**取消升级*/
            dissDialog()
        }

        mTvForceUpdate.setOnClickListener {
            /**跳转应用升级*/
            SystemUtil.goToMarket(mContext, PackageUtil.getPackageName())
            if (!mIsForce) {
                dissDialog()
            }
        }
    }

    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }
}
