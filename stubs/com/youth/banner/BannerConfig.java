package com.youth.banner;

/*
 * Stand-in for the Banner library's (com.youth.banner 1.x) BannerConfig: the style constant the
 * callers pass to Banner.setBannerStyle.
 */
public class BannerConfig {

    /**
     * The library defines more styles than this one.
     */
    public static final int CIRCLE_INDICATOR = 1;
}
