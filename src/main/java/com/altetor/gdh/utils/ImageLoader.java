/*
 * Gives the XPopup image viewer its Glide loader, which shows images at full size with a logo
 * placeholder and fetches the file for an image.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.altetor.gdh.R;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

/*
 *@简述：预览大图加载
 */
public class ImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(imageView).load(uri)
                .apply(new RequestOptions().placeholder(R.mipmap.logo).override(Target.SIZE_ORIGINAL)).into(imageView);
    }

    @Override
    public File getImageFile(Context context, Object uri) {
        File file = null;
        try {
            // get() blocks the calling thread until the download ends. Any exception is printed
            // and null is returned.
            file = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


}
