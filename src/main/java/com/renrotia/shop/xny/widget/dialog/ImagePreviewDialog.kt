/*
 * Shows a list of image URLs in a pager that fills the screen, with a current/total counter and a
 * close button. The constructor fixes the list and the start page. onCreate sets the adapter,
 * jumps to the start page, and keeps the counter in step through a page-change listener. The
 * counter is also set by hand for the first page.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.viewpager.widget.ViewPager

import com.renrotia.shop.R
import com.renrotia.shop.ui.adapter.PicturePreviewAdapter

/**
 * Full-screen image preview that opens at the given position. It uses the layout and pager
 * adapter of PicturePreviewDialog, but needs only a Context.
 */
class ImagePreviewDialog(private val mContext: Context, private val mImages: List<String>,
                         private val mPosition: Int) : AppCompatDialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picture_preview)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.run {
            setGravity(Gravity.CENTER)
            val params = window!!.attributes
            // Both dimensions are MATCH_PARENT, so the preview covers the whole screen and not
            // just a centred box.
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        val tvIndicator = findViewById<TextView>(R.id.tv_indicator)
        findViewById<ViewPager>(R.id.vp_picture)?.run {
            adapter = PicturePreviewAdapter(mContext, mImages)
            // currentItem is set before the listener is added, so no onPageSelected arrives for
            // the start page. That is why the counter is written by hand after this block.
            currentItem = mPosition
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Swiping to position 2 in a list of 5 images shows 3/5.
                    tvIndicator?.text = "${position + 1}/${mImages.size}"
                }
            })
        }
        // Positions are zero-based, so position 0 of 5 shows "1/5".
        tvIndicator?.text = "${mPosition + 1}/${mImages.size}"
        // Closing goes through dissDialog, the same guarded path as the other dialogs.
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dissDialog()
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
    fun showDialog(){
        if(!isShowing){
            show()
        }
    }
}
