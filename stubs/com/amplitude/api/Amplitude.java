// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk): the app calls minified
// members of it. Only the called members; nothing leaves the device.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
