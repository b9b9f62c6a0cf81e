/*
 * Supplies the pages of a banner of PorcelainBean images. onCreateHolder inflates one image page,
 * and onBindView loads the picture and sets a click that opens the item's url through UrlUtil and
 * reports the click to the Sensors analytics helper. setNewData swaps in a new list and redraws
 * every page.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetCateDetailBean.PorcelainBean
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.youth.banner.adapter.BannerAdapter

/**
 * 瓷砖Banner
 */

class HomeTileAdapter(private val mContext: Context, mListData: List<PorcelainBean>) : BannerAdapter<PorcelainBean, HomeTileAdapter.BannerViewHolder>(mListData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_img, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: PorcelainBean?, position: Int, size: Int) {
        // The banner library passes a nullable holder and data, and a page missing either gets no
        // image and no click.
        if (holder != null && data != null) {
            GlideUtil.showNetGifOrImage(mContext, data.pic, holder.imageView)
            holder.imageView.setOnClickListener {
                UrlUtil.processUrl(mContext, data.url)
                // The click is reported after the url is processed, using the clicked view.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setNewData(data: List<PorcelainBean>) {
        // The new list goes to setDatas, then notifyDataSetChanged asks for every page to be bound
        // again.
        setDatas(data)
        this.notifyDataSetChanged()
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_pic)
    }
}
