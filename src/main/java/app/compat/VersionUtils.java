package app.compat;

import android.os.Build;

public class VersionUtils {
    /**
     * @param version Android version to compare to
     * @return Whether SDK is equal to or greater than provided version
     */
    public static boolean isSdkAtLeast(int version) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Inclusive: passing the running SDK level itself returns true.
        var hasVersion = sdkVersion >= version;
        return hasVersion;
    }
}
