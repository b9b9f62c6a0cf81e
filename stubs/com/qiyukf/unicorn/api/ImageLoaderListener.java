// Stand-in for the customer-service SDK's ImageLoaderListener (com.qiyukf.unicorn.api): the callback
// type this app's image loader calls; written for this project.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
