/*
 * Adapts Glide to the UnicornImageLoader interface of the qiyukf library. loadImage fetches a
 * center-cropped bitmap asynchronously and reports it, or a failure, to the listener, while
 * loadImageSync returns null.
 */
package com.renrotia.shop.xny.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideUnicornImageLoader implements UnicornImageLoader {

    private Context context;
    public GlideUnicornImageLoader(Context context) {
        // Keeps the application context so Glide requests are not tied to one activity's
        // lifecycle.
        this.context = context.getApplicationContext();
    }
    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // A non-positive width or height sets both to SIZE_ORIGINAL, loading the image at its own
        // dimensions.
        if (width <= 0 || height <= 0) {
            width = SimpleTarget.SIZE_ORIGINAL;
            height = SimpleTarget.SIZE_ORIGINAL;
        }
        RequestOptions options = new RequestOptions().centerCrop();

        Glide.with(context).asBitmap().load(uri).apply(options).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Glide's failure callback gives no cause here, so the listener gets a new
                // Throwable with a fixed message.
                Throwable throwable = new Throwable("加载异常");
                if (listener != null) {
                    listener.onLoadFailed(throwable);
                }
            }
        });
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }
}
