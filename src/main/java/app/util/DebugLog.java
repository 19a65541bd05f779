/*
 * Sends debug messages to Gdx.app.debug under one fixed tag, but only while the static enabled
 * flag is true. logIf lets a caller pass its own flag instead.
 */
package app.util;

import com.badlogic.gdx.Gdx;

public class DebugLog {
    /**
     * Starts false, so debug() logs nothing until a caller sets it.
     */
    public static boolean enabled = false;

    public static void debug(String msg) {
        var enabled = isEnabled();
        logIf(msg, enabled);
    }

    public static void logIf(String msg, boolean enabled) {
        if (enabled) {
            Gdx.app.debug("LOG_TAG", msg);
        }
    }

    private static boolean isEnabled() {
        return DebugLog.enabled;
    }
}
