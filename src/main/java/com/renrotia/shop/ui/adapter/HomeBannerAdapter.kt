/*
 * Feeds the home banner carousel. Each page inflates item_banner_img, loads the entry's picture,
 * and sends a tap on the image to UrlUtil.processUrl with the entry's url. The list lives in the
 * banner library's adapter, which hands entries to onBindView. setNewData replaces that list and
 * redraws every page.
 */
package com.renrotia.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetCateDetailBean
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.utils.glide.GlideUtil
import com.youth.banner.adapter.BannerAdapter

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        HomeBannerAdapter
 * 描述:        首页轮播图Adapter
 * //    ╚═══════════════════════════════════
 */
class HomeBannerAdapter(private val mContext: Context, mListData: List<GetCateDetailBean.MapBean>
) : BannerAdapter<GetCateDetailBean.MapBean, HomeBannerAdapter.BannerViewHolder>(mListData) {

    /**
     * Inflating against the parent with attachToRoot false applies the parent's layout params
     * while leaving the attaching to the banner.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_img, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * A null holder or null entry skips binding. The click listener is set again on each bind, so
     * a recycled page opens the url of the entry it shows now.
     */
    override fun onBindView(holder: BannerViewHolder?, data: GetCateDetailBean.MapBean?, position: Int, size: Int) {
        if (holder != null && data != null) {
            GlideUtil.showNetGifOrImage(mContext, data.pic, holder.imageView)
            holder.imageView.setOnClickListener {
                UrlUtil.processUrl(mContext, data.url)
            }
        }
    }


    /**
     * Replaces the banner's list, then asks for a full redraw because every page may now show a
     * different entry.
     */
    fun setNewData(data: List<GetCateDetailBean.MapBean>) {
        setDatas(data)
        notifyDataSetChanged()
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The image view is looked up once per holder and reused on each bind.
         */
        val imageView: ImageView = view.findViewById(R.id.iv_pic)
    }


}
