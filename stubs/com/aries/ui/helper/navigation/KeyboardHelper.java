package com.aries.ui.helper.navigation;

import android.app.Activity;

/**
 * Stand-in for the UIWidget library's KeyboardHelper: only the keyboard visibility callback
 * interface, which the app's screens implement.
 */
public class KeyboardHelper {

    public interface OnKeyboardVisibilityChangedListener {
        boolean onKeyboardVisibilityChanged(Activity activity, boolean isVisible, int keyboardHeight, int statusBarHeight);
    }
}
