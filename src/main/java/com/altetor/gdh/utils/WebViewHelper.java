/*
 * Opens the pay or private web-view activities with the title and URL in the "key_title" and
 * "key_url" extras, which the target activities must read under the same keys. Two methods also
 * pass the static customer_id as "customerId". No new-task flag is set, so the Context should be
 * an Activity.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.content.Intent;

import com.altetor.gdh.activity.WebViewPayActivity;
import com.altetor.gdh.activity.WebViewPrivateActivity;

public class WebViewHelper {
    /**
     * Package-visible static field, starting empty, whose value at call time is what the first two
     * methods send.
     */
    static String customer_id = "";

    //直接进入支付界面
    public static void intentWebView(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewPayActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        intent.putExtra("customerId", customer_id);
        context.startActivity(intent);
    }

    public static void intentWebViewPri(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewPrivateActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        intent.putExtra("customerId", customer_id);
        context.startActivity(intent);
    }

    /**
     * Identical to intentWebViewPay: it opens WebViewPayActivity without the customerId extra.
     */
    public static void intentWebView2(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewPayActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    public static void intentWebViewPay(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewPayActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }
}
