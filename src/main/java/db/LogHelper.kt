package db

import android.util.Log

/**
 * Writes a debug line to logcat (used for the launcher shortcut a start came from).
 */
object LogHelper {

    private const val TAG = "DrumLog"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
