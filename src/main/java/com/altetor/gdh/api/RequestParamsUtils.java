/*
 * Builds the common signed parameters for API requests. A caller passes one of the key constants
 * to getCommonParams, which stamps the current time in milliseconds and signs key, time and key
 * again with SHA1. The resulting map holds the key as k, the time as t and the signature as s.
 * SHA1 is a standalone helper that the map builder calls once per map.
 */
package com.altetor.gdh.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class RequestParamsUtils {
    public final static String KEY_PWD = "YOUR_KEY_PWD";
    public final static String KEY_LOGIN = "@!Login$#!";
    public final static String KEY_VERSION = "versionUpdate";
    public final static String CONTACT_K = "@!Contact$#!";
    public final static String FORGOTTEN_K = "@!Forgotten$#!";
    public final static String REGIST_K = "@!Regist$#!";
    public final static String EDITPASSWORD_K = "@!editPassword$#!";
    public final static String GETADDRESSLIST_K = "@!getAddressList$#!";
    public final static String ADDADDRESS_K = "@!addAddress$#!";
    public final static String EDITADDRESS_K = "@!editAddress$#!";
    public final static String DELETEADDRESS_K = "@!deleteAddress$#!";
    public final static String EDITACCOUNT_K = "@!editAccount$#!";
    public final static String GETMESSAGELIST_K = "@!getMessageList$#!";
    public final static String GETFILTER_K = "@!getFilter$#!";
    public final static String GETACCOUNT_K = "@!getAccount$#!";

    /**
     * The timestamp is read at call time, so a map built earlier carries an older t and its
     * matching signature.
     */
    public static Map<String, String> getCommonParams(String k) {
        String t = String.valueOf(System.currentTimeMillis());
        Map<String, String> m = new HashMap<>();
        m.put("k", k);
        m.put("t", t);
        m.put("s", SHA1(k + t + k));
        return m;
    }

    /**
     * Hashes the platform-default byte encoding of input and returns 40 lowercase hex characters
     * (20 bytes, two digits each), or an empty string if SHA-1 is unavailable.
     */
    public static String SHA1(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, e.g. byte -1 becomes 255
                // and prints "ff" instead of "ffffffff".
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                // Values below 16 give one digit, so a leading zero keeps every byte at two
                // characters, e.g. 0x0a becomes "0a".
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
