/*
 * Passes every Throwable that onError receives to the shared FirebaseCrashlytics instance as a
 * non-fatal exception.
 */
package notifications

import app.storage.ErrorListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

// Reports errors to Crashlytics.
class CrashlyticsErrorReporter : ErrorListener {
    override fun onError(error: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }
}
