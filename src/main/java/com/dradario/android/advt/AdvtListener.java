/*
 * Listener base whose callbacks do nothing except log to the "Ads" tag once setLoggable(true) is
 * called. Subclasses override the events they need and can call super to keep the log line.
 * Logging is off by default.
 */
package com.dradario.android.advt;

import android.util.Log;

public abstract class AdvtListener {
    static final String TAG = "Ads";
    private boolean loggable = false;

    public void onAdLoaded(Advt advt) {
        if (loggable) {
            Log.d(TAG, advt.getClass().getSimpleName() + " onAdLoaded");
        }
    }

    public void onAdFailedToLoad(Advt advt, AdvtError advtError) {
        if (loggable) {
            // The error text comes from AdvtError's toString.
            Log.d(TAG, advt.getClass().getSimpleName() + " onAdFailedToLoad , error: " + advtError);
        }
    }

    public void onAdOpened(Advt advt) {
        if (loggable) {
            Log.d(TAG, advt.getClass().getSimpleName() + " onAdOpened");
        }
    }

    public void onAdClosed(Advt advt) {
        if (loggable) {
            Log.d(TAG, advt.getClass().getSimpleName() + " onAdClosed");
        }
    }

    public void onAdFailedToShow(Advt advt, AdvtError advtError) {
        if (loggable) {
            Log.d(TAG, advt.getClass().getSimpleName() + " onAdFailedToShow , error: " + advtError);
        }
    }

    public void setLoggable(boolean loggable) {
        this.loggable = loggable;
    }
}
