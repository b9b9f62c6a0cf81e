/*
 * Shows a full-screen pager of picture URLs that opens at a chosen index, with an "n/total"
 * indicator kept in step with swipes and a close button. getInstance packs the list and start
 * index into the arguments. The lazy fields read them back the first time initView touches them.
 */
package com.renrotia.shop.dialog

import android.os.Bundle
import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseDialog
import com.renrotia.shop.ui.adapter.PicturePreviewAdapter
import com.renrotia.shop.widget.MyOnPageChangeListener
import kotlinx.android.synthetic.main.dialog_picture_preview.*

/**
 * 图片预览
 */
class PicturePreviewDialog : BaseDialog() {

    // The pictures travel in the arguments, so a dialog that the system recreates shows them again.
    private val mPicList: List<String> by lazy { requireArguments().getStringArrayList("picList")!! }
    private val mCurrentPosition: Int by lazy { requireArguments().getInt("currentPosition") }

    companion object {
        fun getInstance(picList: List<String>, currentPosition: Int): PicturePreviewDialog {
            return PicturePreviewDialog().apply {
                // Bundle stores only ArrayList, so any List is copied into one.
                arguments = Bundle().apply { putStringArrayList("picList", ArrayList(picList)); putInt("currentPosition", currentPosition) }
            }
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_picture_preview
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun initView(view: View) {
        context?.let {
            vp_picture?.adapter = PicturePreviewAdapter(it, mPicList)
        }
        // This runs even when context is null and no adapter was set.
        vp_picture?.currentItem = mCurrentPosition
        vp_picture?.addOnPageChangeListener(object : MyOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so the third of five pictures (position 2) reads
                // "3/5".
                tv_indicator?.text = "${position.plus(1)}/${mPicList.size}"
            }
        })
        // The listener is added after currentItem is set, so it never fires for the starting page;
        // this line fills the indicator for it.
        tv_indicator?.text = "${mCurrentPosition.plus(1)}/${mPicList.size}"
        iv_close?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {

    }

}
