// Stand-in for Amplitude's Identify (com.amplitude:android-sdk); b = set(property, value).
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    final JSONObject properties = new JSONObject();

    /** set */
    public Identify b(String property, String value) {
        try {
            properties.put(property, value);
        } catch (JSONException ignored) {
        }
        return this;
    }
}
