/*
 * Builds iOS-style alert dialogs with a black message, a grey negative button and a 0.6 dim. Both
 * showUIDialog methods build a new one-button dialog, store it in the shared static field and show
 * it. showCommonDialog instead returns a two-button dialog without showing it.
 */
package com.altetor.gdh.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.altetor.gdh.R;

public class UIDialogUtils {

    /**
     * Shared by both showUIDialog methods, so it always holds the most recent dialog they built.
     */
    public static UIAlertDialog dialog;

    public static void showUIDialog(Context context, String message){
        try {
            // Clearing the field first means every call builds a fresh dialog tied to the given
            // context, not one from an earlier screen.
            dialog = null;
            if (dialog == null) {
                dialog = new UIAlertDialog.DividerIOSBuilder(context)
                        .setMessage(message)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            // This listener does nothing itself.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setMessageTextColor(Color.BLACK)

                        .setNegativeButtonTextColor(Color.parseColor("#797979"))
                        .setPositiveButtonTextColorResource(R.color.colorPrimary)
                        .create();

                dialog.setDimAmount(0.6f);
            }
            // Any exception from building or showing, such as a window token error, is printed and
            // not rethrown.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the single-message version, but adds a black title at size 18, a message at size 15,
     * and a red confirm button.
     */
    public static void showUIDialog(Context context, String title, String message){
        try {
            dialog = null;
            if (dialog == null) {
                dialog = new UIAlertDialog.DividerIOSBuilder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .setTitleTextColor(Color.BLACK)
                        .setTitleTextSize(18)
                        .setMessageTextColor(Color.BLACK)
                        .setMessageTextSize(15)

                        .setNegativeButtonTextColor(Color.parseColor("#797979"))
                        .setPositiveButtonTextColorResource(R.color.red)
                        .create();

                dialog.setDimAmount(0.6f);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //只有取消和确定的简单弹出框
    public static Dialog showCommonDialog(Context context, String message, DialogInterface.OnClickListener listener ) {
        // The local variable shadows the static field, so this dialog is never stored.
        UIAlertDialog dialog = new UIAlertDialog.DividerIOSBuilder(context)
                .setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("取消", listener)
                .setPositiveButton("確定", listener)
                .setMessageTextColor(Color.BLACK)
                .setNegativeButtonTextColor(Color.parseColor("#797979"))
                .setPositiveButtonTextColorResource(R.color.colorPrimary)
                .create();
        // The dialog is returned without being shown, so the caller must call show().
        return dialog.setDimAmount(0.6f);
    }
}
