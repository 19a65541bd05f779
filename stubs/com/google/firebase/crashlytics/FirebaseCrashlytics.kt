// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (crash-reporting SDK; the served
// versions need a newer Firebase than the app uses). Written from the callers: recorded exceptions
// go to the log, nothing is sent anywhere.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "non-fatal", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
