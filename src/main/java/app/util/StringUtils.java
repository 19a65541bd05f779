/*
 * Null-safe emptiness check: returns true for null or zero-length text, so whitespace-only text
 * counts as non-empty.
 */
package app.util;

public class StringUtils {
    private static String[] emptyArray = {};
    private static Object lock = new Object();

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
