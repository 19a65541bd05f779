// Stand-in for the Facebook SDK (com.facebook.android:facebook-core); only what the app calls.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
