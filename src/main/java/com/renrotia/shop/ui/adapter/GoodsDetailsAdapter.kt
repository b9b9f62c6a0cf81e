/*
 * Builds the product detail list, where each row has an optional picture and optional text, and
 * sizes each picture to the full screen width at its own aspect ratio. The first time a URL is
 * bound, Glide loads the bitmap only to measure it. The computed height is stored in imgHeightMap,
 * then GlideUtil shows the image. Later binds of the same URL take the height from the map and
 * skip the measuring load. The view tag written before loading lets the async callback drop its
 * result if the recycled view has since been bound to another picture.
 */
package com.renrotia.shop.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.bean.GetGoodsDetailsBean
import com.renrotia.shop.utils.CommonUtil
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.glide.GlideApp
import com.renrotia.shop.utils.glide.GlideUtil

/**
 * //    ╔═══════════════════════════════════
 * 文件名:        GoodsDetailsAdapter
 * 描述:        商品详情Adapter
 * //    ╚═══════════════════════════════════
 */
class GoodsDetailsAdapter(mListData: List<GetGoodsDetailsBean.InfoBean>)
    : BaseQuickAdapter<GetGoodsDetailsBean.InfoBean, BaseViewHolder>(R.layout.item_goods_details, mListData) {

    // 图片地址 -> 按屏幕宽度换算后的显示高度
    private val imgHeightMap by lazy {
        HashMap<String, Int>()
    }

    override fun convert(helper: BaseViewHolder?, item: GetGoodsDetailsBean.InfoBean) {
        if (helper == null) {
            return
        }

        val ivGoodsDetailsPic = helper.getView<ImageView>(R.id.iv_goods_details_pic)
        if (!TextUtils.isEmpty(item.picUri)) {
            ivGoodsDetailsPic?.visibility = View.VISIBLE
            // The picture the view is bound to now; a late size callback of an earlier one leaves it.
            ivGoodsDetailsPic.setTag(R.id.iv_goods_details_pic, item.picUri)

            // A cached height is applied before the image request, so the row already has its
            // final size when the picture arrives.
            if (imgHeightMap.containsKey(item.picUri)) {
                val cachedHeight = imgHeightMap[item.picUri]
                if (cachedHeight != null) {
                    setImgHeight(ivGoodsDetailsPic, cachedHeight)
                }
                GlideUtil.showNetGifOrImage(mContext, item.picUri, ivGoodsDetailsPic)
            } else {
                // This bitmap is requested only to read its pixel size, and is never drawn by the
                // target, so onLoadCleared has nothing to release.
                GlideApp.with(mContext).asBitmap().load(item.picUri).into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Multiplying by 1.0f keeps the division in floating point. Example: an
                        // 800x1200 bitmap gives a ratio of 1.5, and on a 1080px-wide screen the
                        // height is 1620.
                        val ratio = (resource.height * 1.0f) / resource.width
                        val height = ratio * CommonUtil.getScreenWidth(mContext)
                        // The height is cached before the tag check, so a result that arrives for
                        // a reused view still serves later binds of that URL.
                        imgHeightMap[item.picUri] = height.toInt()
                        if (ivGoodsDetailsPic.getTag(R.id.iv_goods_details_pic) != item.picUri) return
                        setImgHeight(ivGoodsDetailsPic, height.toInt())
                        GlideUtil.showNetGifOrImage(mContext, item.picUri, ivGoodsDetailsPic)
                        LogUtil.loge("图片高度", "$height" + "   " + helper.layoutPosition)
                    }

                })
                // This placeholder colour stays until the callback applies the height and shows
                // the real image.
                ivGoodsDetailsPic.setImageResource(R.color.color_F0F0F0)
            }
        } else {
            ivGoodsDetailsPic?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(item.text)) {
            // The flag passed to setGone means "visible": true shows the text and false removes it
            // from layout. Both branches set it because holders are recycled.
            helper.setGone(R.id.tv_goods_describe, true)
            helper.setText(R.id.tv_goods_describe, item.text)
        } else {
            helper.setGone(R.id.tv_goods_describe, false)
        }

        // Taps on the picture go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_goods_details_pic)

    }

    /**
     * Only the height changes and the width stays as laid out. Reassigning layoutParams makes the
     * view request a new layout with the new height.
     */
    private fun setImgHeight(imgView: ImageView, height: Int) {
        val layoutParams = imgView.layoutParams
        layoutParams.height = height
        imgView.layoutParams = layoutParams
    }
}
