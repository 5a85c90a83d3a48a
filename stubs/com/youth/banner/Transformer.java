package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
 * Stand-in for the Banner library's (com.youth.banner 1.x) Transformer: page animation classes
 * handed to Banner.setBannerAnimation.
 */
public class Transformer {

    /**
     * Only Default here; the library offers many other animations.
     */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** Plain sliding pages: leaves each page where the ViewPager puts it. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
