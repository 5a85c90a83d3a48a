package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/*
 * Stand-in for the Banner library's (com.youth.banner 1.x) loader.ImageLoader: Banner asks it to
 * show each image path in the ImageView of that page.
 */
public abstract class ImageLoader {

    /**
     * The library's class also offers createImageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
