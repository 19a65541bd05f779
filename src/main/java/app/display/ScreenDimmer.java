package app.display;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Dims and restores the brightness of an activity's window, and reads the device's idle time (the
 * screen-off timeout set in the system settings). A null activity (already collected) is ignored.
 */
public final class ScreenDimmer {

    /** Window brightness while dimmed, as a fraction of full brightness. */
    private static final float DIMMED_BRIGHTNESS = 0.1f;

    private ScreenDimmer() {
    }

    public static int getIdleTime(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public static void setDimmed(Activity activity, boolean dimmed) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = dimmed ? DIMMED_BRIGHTNESS : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(params);
    }
}
