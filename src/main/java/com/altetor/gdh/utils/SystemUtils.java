/*
 * Starts system intents: the dialler with a number already filled in, and a WhatsApp chat link
 * built from that number's digits.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialler and WhatsApp.
 */
public class SystemUtils {

    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL only fills in the number; the user still places the call.
        context.startActivity(intent);
    }

    /**
     * A number such as "+852 9123-4567" is cut down to "85291234567" before it goes into the link.
     */
    public static void go2WhatsApp(Context context, String phone) {
        // The WhatsApp link takes the number as digits only.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + phone.replaceAll("[^0-9]", "")));
        context.startActivity(intent);
    }
}
