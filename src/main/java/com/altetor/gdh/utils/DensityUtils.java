/*
 * Converts a dp length to whole pixels by scaling it with the display density.
 */
package com.altetor.gdh.utils;

import android.content.Context;

/**
 * Converts dp values to pixels.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
