// Stand-in for the Amplitude Android SDK client (com.amplitude:android-sdk), with the minified
// member names the app calls: C = logEvent, c0 = trackSessionEvents, n = enableLogging.
// Events and user properties are kept in memory and written to the debug log; no network.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";
    private final List<String> loggedEvents = new ArrayList<>();
    private String apiKey;
    private boolean trackSessionEvents;
    private boolean loggingEnabled;
    private TrackingOptions trackingOptions = new TrackingOptions();
    private final JSONObject userProperties = new JSONObject();

    /**
     * The context is ignored here; the Amplitude SDK uses it to open its local event store.
     */
    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Does nothing in this stub, while the Amplitude SDK registers activity lifecycle callbacks on
     * the application to track foreground sessions.
     */
    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    /** trackSessionEvents */
    public AmplitudeClient c0(boolean trackSessionEvents) {
        this.trackSessionEvents = trackSessionEvents;
        return this;
    }

    /** enableLogging */
    public AmplitudeClient n(boolean enable) {
        this.loggingEnabled = enable;
        return this;
    }

    /** logEvent */
    public void C(String eventType, JSONObject eventProperties) {
        if (apiKey == null) return;
        synchronized (loggedEvents) {
            loggedEvents.add(eventType);
        }
        if (loggingEnabled) Log.d(TAG, eventType + " " + eventProperties);
    }

    public AmplitudeClient setTrackingOptions(TrackingOptions trackingOptions) {
        this.trackingOptions = trackingOptions;
        return this;
    }

    public void identify(Identify identify) {
        try {
            for (java.util.Iterator<String> it = identify.properties.keys(); it.hasNext(); ) {
                String key = it.next();
                userProperties.put(key, identify.properties.get(key));
            }
        } catch (org.json.JSONException ignored) {
        }
        if (loggingEnabled) Log.d(TAG, "identify " + identify.properties);
    }
}
