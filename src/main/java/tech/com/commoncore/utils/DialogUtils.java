/*
 * Builds and shows two-button AlertDialogs with fixed button labels.
 */
package tech.com.commoncore.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs: the confirm button calls the listener, cancel only closes.
 */
public class DialogUtils {

    public static void showCommonDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The dialog is shown at once and not returned. A null listener makes the confirm button
        // only close the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("確定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The same confirm dialog, for leaving a screen.
     */
    public static void showCommonDialog1(Context context, String message, DialogInterface.OnClickListener listener) {
        showCommonDialog(context, message, listener);
    }
}
