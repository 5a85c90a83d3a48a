/*
 * Loads a URL into an ImageView with Glide, with an error image and no placeholder.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altetor.gdh.R;

public class PictureUtils {
    /*
    *专门用来加载网络Url作为资源Id的图片加载，可以防止图片加载占位符错位
    * */
    public static void loadUrlPic(Context context, String url, ImageView imageView){
        Glide.with(context)
                .load(url)
                .error(R.mipmap.error_img)
                .into(imageView);
    }
}
