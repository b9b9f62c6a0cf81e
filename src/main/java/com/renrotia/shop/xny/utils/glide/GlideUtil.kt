/*
 * Wraps Glide loading in static helpers that each start one request from a Context, a source (URL
 * string, Uri or resource ID) and a target ImageView. String URLs in showNetImage go to the GIF
 * loader when they end in .gif. Other URLs get the shared getRequestOps options: the color_F0F0F0
 * error image, no crossfade, fit-center scaling and full disk caching. Fixed-size loads use
 * getFixRequestOps, circle and rounded loads apply their own transforms, and the short
 * showNetImage overloads only forward fixed flags to the defaulted ones. No state is kept between
 * calls.
 */
package com.renrotia.shop.xny.utils.glide

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.renrotia.shop.R
import com.renrotia.shop.utils.glide.GlideApp

class GlideUtil{
    /**
     * Members sit in the companion object so callers write GlideUtil.showNetImage(...) without an
     * instance.
     */
    companion object {


           /**
            * Placeholder and error both show color_F0F0F0. RESOURCE disk caching stores only the
            * decoded result, not the downloaded source, and the memory cache is skipped, so each
            * load reads from disk or network.
            */
           fun showGif(context: Context, url:String, imageView: ImageView){
               GlideApp
                   .with(context)
                   .asGif()
                   .load(url)
                   .placeholder(R.color.color_F0F0F0)
                   .error(R.color.color_F0F0F0)
                   .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                   .fitCenter()
                   .skipMemoryCache(true)
                   .into(imageView)
           }
        /**
         * Same options as showGif for a resource ID, but with no placeholder the view shows
         * nothing until the GIF or the error color arrives.
         */
        fun showGifNoPlaceholder(context: Context, url:Int, imageView: ImageView){
            GlideApp
                .with(context)
                .asGif()
                .load(url)
                .error(R.color.color_F0F0F0)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .skipMemoryCache(true)
                .into(imageView)
        }
        /**
         * Resource-ID counterpart of the String showGif with identical options.
         */
        fun showGif(context: Context, url:Int, imageView: ImageView){
            GlideApp
                .with(context)
                .asGif()
                .load(url)
                .placeholder(R.color.color_F0F0F0)
                .error(R.color.color_F0F0F0)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .skipMemoryCache(true)
                .into(imageView)
        }

        /**
         * Uses the getRequestOps defaults: no placeholder, the color_F0F0F0 error image and the
         * memory cache skipped.
         */
        fun showNetImage(context: Context, url: Uri, imageView: ImageView, isSquare:Boolean= false) {
            GlideApp
                .with(context)
                .load(url)
                .apply(getRequestOps(R.color.color_F0F0F0, R.color.color_F0F0F0))
                .into(imageView)

        }

        /**
         * isPlaceholder and isSkipMemoryCache reach getRequestOps only on the non-GIF branch.
         */
        fun showNetImage(context: Context, url: String, imageView: ImageView,
                         isSquare:Boolean= false, isPlaceholder:Boolean=false,
                         isSkipMemoryCache:Boolean=true ) {
            val uri = Uri.parse(url)
            // The suffix match ignores case, so "a.GIF" also goes to showGif, which always shows a
            // placeholder and skips the memory cache whatever the flags say; "a.gif?x=1" does not
            // end with .gif and loads as a still image.
            if(url.endsWith(".gif",true)){
                // 如果网络链接是gif格式的，用这个方法加载才能显示动画。
              showGif(context,url,imageView)

            }else{

                GlideApp
                    .with(context)
                    .load(uri)
                    .apply(getRequestOps(R.color.color_F0F0F0, R.color.color_F0F0F0,isPlaceholder,isSkipMemoryCache))
                    .into(imageView)
            }



        }

        /**
         * Only the CircleCrop transform is set, so there is no placeholder or error drawable and
         * Glide's default caching applies.
         */
        fun showCircleNetImage(context: Context, url: String, imageView: ImageView) {
            val uri = Uri.parse(url)
            GlideApp
                .with(context)
                .load(uri)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        }

        /**
         * Loads as a Bitmap so the target below can wrap it; cornerRadius is used in pixels, so 8
         * gives an 8px radius at any screen density.
         */
        fun showRoundNetImage(context: Context, url: String, cornerRadius:Int,imageView: ImageView){
            val uri = Uri.parse(url)
            GlideApp
                .with(context)
                .asBitmap()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : BitmapImageViewTarget(imageView){
                    override fun setResource(resource: Bitmap?) {
                        // super places the plain bitmap first; the rounded drawable set below then
                        // replaces it on the same view.
                        super.setResource(resource)
                        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources,
                                resource
                            )
                        roundedBitmapDrawable.cornerRadius = cornerRadius.toFloat()
                        imageView.setImageDrawable(roundedBitmapDrawable)
                    }
                })
        }


        /**
         * Sizes the request to width by height pixels instead of the view's measured size.
         */
        fun showFixNetImage(context: Context, url: String, imageView: ImageView, width: Int, height: Int) {
            GlideApp
                .with(context)
                .load(url)
                .apply(getFixRequestOps(width, height))
                .into(imageView)
        }

        /**
         * Uri counterpart of the String showFixNetImage with the same options.
         */
        fun showFixNetImage(
            context: Context, url: Uri, imageView: ImageView, width: Int, height: Int
        ) {
            GlideApp
                .with(context)
                .load(url)
                .apply(getFixRequestOps(width, height))
                .into(imageView)
        }

         /**
          * Glide defaults only: no placeholder, error image or cache settings.
          */
         fun showNetImage(context: Context, resId:Int, imageView: ImageView) {
            GlideApp
                .with(context)
                .load(resId)
                .into(imageView)
        }

        private fun getRequestOps(placeResId: Int, errorId: Int,isPlaceholder:Boolean=false,isSkipMemoryCache:Boolean=true):RequestOptions{
            val options=RequestOptions()
            if(isPlaceholder){
                // The returned object is not kept, so this relies on a fresh RequestOptions
                // changing in place; the settings below then land on the same instance.
                options.placeholder(placeResId)
            }
            // dontAnimate drops the crossfade, and DiskCacheStrategy.ALL keeps both the source
            // data and the decoded result on disk.
            return options.error(errorId)
                .dontAnimate()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(isSkipMemoryCache)
        }

        /**
         * For example, override(200, 100) asks Glide to decode for a 200 by 100 pixel target;
         * unlike getRequestOps there is no error image and no fitCenter.
         */
        private fun getFixRequestOps(width: Int, height: Int): RequestOptions =
            RequestOptions()
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)

         /**
          * A three-argument call resolves here rather than to the defaulted Uri overload, because
          * Kotlin prefers the candidate that needs no default values.
          */
         fun showNetImage(context: Context, uri: Uri, view: ImageView) {
             showNetImage(context,uri,view,false)
        }

         /**
          * Forwards the same values the defaults give: no placeholder and the memory cache
          * skipped.
          */
         fun showNetImage(context: Context, url: String, view: ImageView) {
             showNetImage(context,url,view,false,false,true)
        }

         fun showNetImage(context: Context, url: String, view: ImageView, isSquare: Boolean) {
             showNetImage(context,url,view,isSquare,false,true)
        }

         /**
          * Forwards isPlaceholder and always skips the memory cache.
          */
         fun showNetImage(context: Context, url: String, view: ImageView, isSquare: Boolean, isPlaceholder: Boolean) {
             showNetImage(context,url,view,isSquare,isPlaceholder,true)
         }
    }
}
