/*
 * Wraps Glide so that one call loads a URL into an image view with a fallback resource.
 */
package tech.com.commoncore.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideManager {

    /**
     * Loads url into imageView, showing placeholder while loading and on error.
     */
    public static void loadImg(String url, ImageView imageView, int placeholder) {
        // The request is tied to the view's context, so Glide follows that context's lifecycle.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.placeholderOf(placeholder).error(placeholder))
                .into(imageView);
    }
}
