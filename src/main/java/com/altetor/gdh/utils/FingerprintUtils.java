/*
 * Opens the fingerprint dialog on API 23 and above, and on older devices shows a toast saying
 * fingerprint is unsupported.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.os.Build;

import com.altetor.gdh.R;
import com.altetor.gdh.widget.FingerprintDialog;

import tech.com.commoncore.utils.ToastUtil;

public class FingerprintUtils {

    public static void showFingerprintDialog(Context context, FingerprintDialog.SuccessCallBack successCallBack) {
        // Build.VERSION_CODES.M is API 23, where the platform fingerprint API first appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new FingerprintDialog(context, successCallBack).show();
        } else {
            ToastUtil.show(context.getString(R.string.fingerprint_un_support));
        }
    }

}
