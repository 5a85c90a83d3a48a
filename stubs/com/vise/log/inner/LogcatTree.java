package com.vise.log.inner;

import android.util.Log;

/**
 * Stand-in for the ViseLog library's LogcatTree: writes log lines to android.util.Log.
 */
public class LogcatTree implements Tree {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
