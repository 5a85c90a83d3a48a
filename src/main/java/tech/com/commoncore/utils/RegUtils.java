/*
 * Character checks on user input.
 */
package tech.com.commoncore.utils;

/**
 * Input checks.
 */
public class RegUtils {

    /**
     * Whether text holds a digit.
     */
    public static boolean HasDigit(String text) {
        // Any Unicode digit counts, not only ASCII 0–9. An empty string returns false, and null
        // throws.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
