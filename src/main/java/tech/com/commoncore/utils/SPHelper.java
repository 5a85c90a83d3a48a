/*
 * Serializes an object with Java serialization and stores the bytes as Base64 text under a key in
 * the device_data preferences file. Reading reverses both steps. Saving throws
 * IllegalArgumentException when the object can't be written; reading returns null instead of
 * throwing.
 */
package tech.com.commoncore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in SharedPreferences as Base64 text, so they survive a restart.
 */
public class SPHelper {

    private static final String SP_NAME = "device_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveDeviceData(Context context, String key, Object data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // data and all its fields must be Serializable, or writeObject throws and the save
            // fails as IllegalArgumentException.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(data);
            // Closing before toByteArray flushes the bytes the stream still buffers.
            out.close();
            // apply updates memory at once, so a getDeviceData call right after sees the new
            // value.
            getSp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot save " + key, e);
        }
    }

    /**
     * The saved object, or null when none is saved or it can no longer be read.
     */
    public static Object getDeviceData(Context context, String key) {
        String text = getSp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Text that isn't valid Base64, or a class that changed since it was saved, ends up in
            // the catch and reads as null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void removeSF(Context context, String key) {
        // Removing a key that isn't there does nothing.
        getSp(context).edit().remove(key).apply();
    }
}
