/*
 * Shows short toasts on the context kept by Utils, so Utils.init must run first. Success and
 * failure toasts look the same.
 */
package tech.com.commoncore.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(String message) {
        show(message);
    }

    public static void showFailed(String message) {
        show(message);
    }
}
