/*
 * Banner image loader that draws each page through Glide, scaled to fit inside the view, with an
 * error image if loading fails.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.altetor.gdh.R;

/*
    banner 的图片加载方法
*
* */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The scale type is set before loading, so the view is centred-inside even while the
        // request is pending.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 这里使用Glide加载
        Glide.with(context)
                .load(path)
                .fitCenter()
                .error(R.mipmap.error_img)
                .into(imageView);
    }
}
