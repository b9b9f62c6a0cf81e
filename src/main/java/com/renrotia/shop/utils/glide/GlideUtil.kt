/*
 * Loads an image from a URL or other model into an ImageView through GlideApp, choosing between
 * animated GIF loading and static loading. showNetGifOrImage routes on the URL suffix to
 * showImageGif or showImage. Both loaders build a RequestOptions with one resource used as
 * placeholder and error, full disk caching and an optional memory-cache skip, then start the
 * request. showImage can also crop to a circle or, for a positive cornerRadius, load a Bitmap and
 * wrap it in a rounded drawable. A null context, model or view makes either loader return without
 * loading anything.
 */
package com.renrotia.shop.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.renrotia.shop.R

class GlideUtil {
    /**
     * =============================================================================================
     * @Description:   包含了gif 图片的加载
     * =============================================================================================
     */
    companion object {
        /**
         * The suffix test ignores case, so "a/b.GIF" goes to showImageGif, while "a/b.gif?x=1"
         * goes to showImage because the query string follows the suffix; isCircle and cornerRadius
         * reach only the static path.
         */
        fun showNetGifOrImage(
            context: Context?,
            url: String?,
            imageView: ImageView?,
            isCircle: Boolean = false,
            cornerRadius: Int = 0,
            isSkipMemoryCache: Boolean = false,
            placeId: Int = R.color.color_F0F0F0
        ) {
            if (url == null) return
            if (url.endsWith(".gif", true)) {
                showImageGif(context, url, imageView, isSkipMemoryCache, placeId)
            } else {
                showImage(context, url, imageView, isCircle, cornerRadius, isSkipMemoryCache ,placeId)
            }
        }

        /**
         * 加载网络图片
         * @param isCircle 是否裁剪成圆形
         * @param cornerRadius 圆角数   cornerRadius > 0  是否加载 圆角图片
         */
        fun <T> showImage(
            context: Context?,
            url: T?,
            imageView: ImageView?,
            isCircle: Boolean = false,
            cornerRadius: Int = 0,
            isSkipMemoryCache: Boolean = false,
            placeId: Int = R.color.color_F0F0F0
        ) {
            // All three must be non-null, otherwise not even the placeholder is set on the view.
            if (context != null && url != null && imageView != null) {
                val options = RequestOptions()
                // The return values of these calls are ignored, so the options are built by
                // changing this one RequestOptions instance in place.
                options.placeholder(placeId)
                // Reusing placeId for errors makes a failed load look the same as one still
                // pending.
                options.error(placeId)
                //关闭动画
                options.dontAnimate()
                //适应好图片尺寸
                options.fitCenter()
                //特殊圆形处理
                if (isCircle) {
                    options.circleCrop()
                }
                //缓存策略，按需跳过内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.skipMemoryCache(isSkipMemoryCache)
                // A positive radius takes the Bitmap path so the rounding can be done on the
                // decoded bitmap; for example cornerRadius 8 sets an 8 pixel corner radius on the
                // drawable.
                if (cornerRadius > 0) {
                    //加载bitmap ，然后  圆角处理
                    GlideApp.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(object : BitmapImageViewTarget(imageView) {
                            override fun setResource(resource: Bitmap?) {
                                // The base target sets the plain bitmap first, and the rounded
                                // drawable then replaces it on the same view.
                                super.setResource(resource)
                                // Glide passes null while the placeholder shows.
                                if (resource == null) return
                                val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context!!.resources, resource)
                                circularBitmapDrawable.cornerRadius = cornerRadius.toFloat()
                                imageView!!.setImageDrawable(circularBitmapDrawable)
                            }
                        })
                } else {
                    //加载图片
                    GlideApp.with(context)
                        .load(url)
                        .apply(options)
                        .into(imageView)
                }
            }
        }

        /**
         * 加载gif动态图
         */
        fun <T> showImageGif(
            context: Context?,
            url: T?,
            imageView: ImageView?,
            isSkipMemoryCache: Boolean = false,
            placeId: Int = R.color.color_F0F0F0
        ) {
            // The GIF path applies no dontAnimate, circle crop or corner rounding, so the
            // animation plays and keeps its shape.
            if (context != null && url != null && imageView != null) {
                val options = RequestOptions()
                options.placeholder(placeId)
                options.error(placeId)
                options.fitCenter()
                options.diskCacheStrategy(DiskCacheStrategy.ALL)
                options.skipMemoryCache(isSkipMemoryCache)
                //加载图片
                GlideApp.with(context)
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(imageView)
            }
        }
    }
}
