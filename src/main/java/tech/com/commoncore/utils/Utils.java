/*
 * A static holder for the context used by helpers such as ToastUtil.
 */
package tech.com.commoncore.utils;

import android.content.Context;

/**
 * Keeps the application context for the helpers that have none passed in.
 */
public class Utils {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so no activity is held past
        // its life.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
