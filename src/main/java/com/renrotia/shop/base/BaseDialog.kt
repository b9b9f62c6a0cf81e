/*
 * Gives dialog fragments a shared lifecycle: subclasses supply a layout id and two init hooks, and
 * the base wires them into onCreateView and onViewCreated, then restyles the window each time the
 * dialog starts. The gravity from the chainable setGravity is kept in a field that only onStart
 * reads, so it must be set before show() to affect the first display. show(manager) tags the
 * transaction with the concrete class's simple name.
 */
package com.renrotia.shop.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renrotia.shop.utils.ToastUtil

/**
 * DialogFragment base: inflates intLayoutId(), then calls initView(view) and initData() once the
 * view is set (so synthetic views resolve). Full width at the chosen gravity, or the whole screen
 * when isFullScreen() is true.
 */
abstract class BaseDialog : DialogFragment() {

    private var mGravity = Gravity.CENTER

    abstract fun intLayoutId(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    open fun isFullScreen(): Boolean {
        return false
    }

    fun setGravity(gravity: Int): BaseDialog {
        mGravity = gravity
        return this
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    protected fun showMsg(msg: String) {
        ToastUtil.showToastShort(context, msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removing the title area leaves the inflated layout as the whole dialog content, and
        // theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(intLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set here because the dialog window exists by this point. The
        // transparent background lets the layout's own shape show, and 0.5 sets how much the
        // content behind is dimmed.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = if (isFullScreen()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = mGravity
            lp.dimAmount = 0.5f
            it.attributes = lp
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
