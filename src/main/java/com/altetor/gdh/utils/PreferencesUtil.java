/*
 * Reads and writes single string and boolean values in one private SharedPreferences file, which
 * is opened again on each call. Writes use apply, so they land in memory at once and reach disk
 * later.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores small values of the app in its SharedPreferences.
 */
public class PreferencesUtil {
    private static final String PREF_NAME = "gdh_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never written reads as the empty string.
        return getPreferences(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return getPreferences(context).getBoolean(key, false);
    }
}
