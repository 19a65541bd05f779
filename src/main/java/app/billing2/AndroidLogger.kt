/*
 * Implements Logger by passing each warning, error and debug message, with its tag and optional
 * throwable, straight to android.util.Log.
 */
package app.billing2

import android.util.Log

internal class AndroidLogger : Logger {
    override fun warn(tag: String, message: String, throwable: Throwable?) {
        Log.w(tag, message, throwable)
    }

    override fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    override fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
