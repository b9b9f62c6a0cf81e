/*
 * Banner adapter that shows product picture URLs one per page. Tapping a page opens a
 * bottom-anchored preview dialog over the whole list, starting at that page. setNewData replaces
 * the list and redraws every page.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.dialog.PicturePreviewDialog
import com.renrotia.shop.utils.glide.GlideUtil
import com.youth.banner.adapter.BannerAdapter

class GoodsBannerAdapter(private val mContext: Context, mListData: MutableList<String>) :
        BannerAdapter<String, GoodsBannerAdapter.BannerViewHolder>(mListData) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_img, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // A null holder or a null URL leaves the page unbound.
        if (holder != null && data != null) {
            GlideUtil.showNetGifOrImage(mContext, data, holder.imageView, false, 0, false, R.color.color_transparent)
            holder.imageView.setOnClickListener {
                // The cast requires mContext to be an AppCompatActivity, because any other Context
                // throws ClassCastException on tap. The dialog receives the whole mDatas list and
                // the tapped position, not just this page's URL.
                PicturePreviewDialog.getInstance(mDatas,position).setGravity(Gravity.BOTTOM).show((mContext as AppCompatActivity).supportFragmentManager)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_pic)
    }

    fun setNewData(data: MutableList<String>) {
        setDatas(data)
        // setDatas alone does not redraw anything. The notify call makes every page rebind with
        // the new URLs.
        notifyDataSetChanged()
    }
}
