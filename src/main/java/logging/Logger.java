/*
 * Static wrapper around Android Log that prefixes every tag with TRuntime. and checks
 * Log.isLoggable before building a message. Below Android N the combined tag is cut to 23
 * characters, because isLoggable rejects longer tags on those versions. debug, info and warn
 * format a single argument into the message, and debugArgs takes varargs. for_error passes its
 * Throwable on, so Log prints the stack trace.
 */
package logging;

import android.os.Build;
import android.util.Log;

public final class Logger {
    
    /**
     * Example: TRuntime. is 9 characters, so a 20-character tag gives 29 characters, cut to the
     * first 23.
     */
    private static String prefix(String tag, String message) {
        String prefix = tag + message;
        if (prefix.length() > 23) {
            prefix = prefix.substring(0, 23);
        }
        return prefix;
    }

    public static void for_error(String tag, String message, Throwable error) {
        tag = tag(tag);
        if(Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, error);
        }
    }

    private static String tag(String tag) {
        String t = "TRuntime.";

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            t = prefix(t, tag);
        } else {
            t += tag;
        }

        return t;
    }

    public static void debug(String tag, String message, Object object) {
        tag = tag(tag);

        if(Log.isLoggable(tag, Log.DEBUG)) {
            // The lone object fills the format's specifiers; a message with no specifier ignores
            // it, and one with two or more throws.
            String msg = String.format(message, object);
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String message, Object object) {
        tag = tag(tag);

        if(Log.isLoggable(tag, Log.INFO)) {
            String msg = String.format(message, object);
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String message, Object object) {
        tag = tag(tag);

        if(Log.isLoggable(tag, Log.WARN)) {
            String msg = String.format(message, object);
            Log.w(tag, msg);
        }
    }

    public static void debugArgs(String tag, String message, Object... object) {
        tag = tag(tag);

        if(Log.isLoggable(tag, Log.DEBUG)) {
            String msg = String.format(message, object);
            Log.d(tag, msg);
        }
    }

}
