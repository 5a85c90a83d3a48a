/*
 * Joins strings with commas, for example ["a","b","c"] gives "a,b,c". A null or empty list gives
 * "".
 */
package com.altetor.gdh.utils;

import java.util.List;

public class ListToStringUtils {
    public static String listToString(List<String> list) {
        String res = "";
        if (list != null && list.size() > 0) {
            String[] arrays = list.toArray(new String[list.size()]);
            for (int i = 0; i < arrays.length; i++) {
                if (i < arrays.length - 1) {
                    res += arrays[i] + ",";
                } else {
                    res += arrays[i];
                }
            }
        }
        return res;
    }
}
