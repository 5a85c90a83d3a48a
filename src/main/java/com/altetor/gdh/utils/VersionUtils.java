/*
 * Reads the installed app's version from the package manager and compares it with the version in a
 * server VersionBean. checkVersion compares the dotted names through compare, which turns each
 * part into a number with toInt. It then shows either an update dialog or, when asked to, a toast.
 * The cancel path and the no-update path never call the callback.
 */
package com.altetor.gdh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.altetor.gdh.api.CallBack;
import com.altetor.gdh.entity.VersionBean;

import tech.com.commoncore.utils.ToastUtil;

/**
 * The installed version, and the check against the server's latest version.
 */
public class VersionUtils {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package becomes null, which the two getters turn into 0 or an empty name.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An empty installed name compares as version 0, so any server version with a non-zero
        // part counts as newer.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * A newer server version asks in a dialog to update; updating opens the download link and calls
     * back onSuccess. The same version only says so, and only when showToast is set.
     */
    public static void checkVersion(Context context, VersionBean bean, boolean showToast, CallBack callBack) {
        VersionBean.DataBean data = bean.getData();
        // A positive result means the server's name is higher. Server 1.2.10 against installed
        // 1.2.9 compares 10 with 9 and returns 1, so the dialog shows.
        if (compare(data.getVersion(), getVersionName(context)) > 0) {
            new AlertDialog.Builder(context)
                    .setTitle("發現新版本 " + data.getVersion())
                    .setMessage(data.getContent())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // onSuccess runs right after the download link opens. The cancel
                            // button has no listener, so declining never reaches the callback.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                            callBack.onSuccess();
                        }
                    })
                    .show();
        } else if (showToast) {
            ToastUtil.show("已是最新版本");
        }
    }

    // Compares dotted version names number by number.
    private static int compare(String v1, String v2) {
        // A null name splits into no parts, so it compares as all zeros.
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        // Missing parts count as 0, so 1.2 equals 1.2.0 and 1.2.1 is higher than 1.2.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        // Non-digits are dropped before parsing: "3-beta" reads as 3, and a part with no digits
        // reads as 0. A part with more digits than an int holds makes parseInt throw
        // NumberFormatException.
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
