// Stand-in for the customer-service SDK's UnicornImageLoader (com.qiyukf.unicorn.api): the interface
// this app's image loader implements; written for this project.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
