/*
 * Pages through a list of image addresses in a ViewPager, each page a PhotoView loaded through
 * GlideUtil. instantiateItem creates a page, adds it to the container and returns the page itself
 * as its key. isViewFromObject matches that key by equality, and destroyItem removes it.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.github.chrisbanes.photoview.PhotoView
import com.renrotia.shop.R
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * 图片预览
 */
class PicturePreviewAdapter(val mContext: Context,
                            private val mPicList: List<String>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with no parent and added by hand below. The layout root must be a
        // PhotoView, or the cast throws.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_preview, null) as PhotoView
        GlideUtil.showNetGifOrImage(mContext, mPicList[position], view)
        container.addView(view)
        return view
    }


    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }


    /**
     * The page count follows the list size, so an empty list gives no pages.
     */
    override fun getCount(): Int {
        return mPicList.size
    }
}
