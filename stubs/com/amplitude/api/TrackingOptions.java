// Stand-in for Amplitude's TrackingOptions (com.amplitude:android-sdk), minified members as the app
// calls them: b, c, d switch off the tracking of one device field each.
package com.amplitude.api;

import java.util.HashSet;
import java.util.Set;

public class TrackingOptions {
    final Set<String> disabledFields = new HashSet<>();

    /** disableAdid */
    public TrackingOptions b() {
        disabledFields.add("adid");
        return this;
    }

    /** disableCarrier */
    public TrackingOptions c() {
        disabledFields.add("carrier");
        return this;
    }

    /** disableCity */
    public TrackingOptions d() {
        disabledFields.add("city");
        return this;
    }
}
