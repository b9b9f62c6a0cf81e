package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.renrotia.shop.R

/**
 * Centered, full-width prompt with cancel and confirm. It shares the layout of UndoConfirmDialog.
 * Message and confirm text are applied only in onCreate, so pass them to the secondary constructor
 * before the first show.
 */
class DeleteConfirmDialog(private val mContext: Context) : AppCompatDialog(mContext,R.style.dialog){
    private var mUpdateMsg: String? = null
    private var mConfirmTxt: String? = null
    private var mOnConfirmListener: OnConfirmListener? = null

    /**
     * confirmTxt defaults to R.string.confirm. The primary constructor leaves both texts null,
     * which shows as empty text.
     */
    constructor(context: Context, updateMsg: String? = null,
                confirmTxt : String = context.getString(R.string.confirm),
                listener: OnConfirmListener? = null) : this(context) {
        mUpdateMsg = updateMsg
        mConfirmTxt = confirmTxt
        mOnConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_undo_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.CENTER)
            val params = window!!.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        findViewById<TextView>(R.id.mTvAppUpdateMsg)?.run {
            text = mUpdateMsg
        }
        //稍后再说
        findViewById<TextView>(R.id.mTvCancel)?.run {
            // Cancel, an outside touch or back only dismiss. The listener is not called.
            setOnClickListener {
                dissDialog()
            }
        }
        findViewById<TextView>(R.id.mTvConfirm)?.run {
            text = mConfirmTxt
        }
        findViewById<TextView>(R.id.mTvConfirm)?.run {
            // The listener runs before dismissal. Without a listener the tap just closes the
            // dialog.
            setOnClickListener {
                mOnConfirmListener?.run{
                    onConfirmListener()
                }
                dissDialog()
            }
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener){
        mOnConfirmListener = listener
    }
    /**
     * Guarded so repeated calls are harmless.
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
    public interface OnConfirmListener{
        fun onConfirmListener()
    }
}
