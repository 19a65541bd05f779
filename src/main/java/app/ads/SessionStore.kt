/*
 * Persists a session counter and a session time in the private "drums_app" preferences, both
 * defaulting to zero.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

class SessionStore(context: Context) : AppPreferences {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("drums_app", Context.MODE_PRIVATE)

    override val session: Int
        get() = prefs.getInt("session", 0)

    override fun incrementSession() {
        // Reads, then writes; apply updates memory at once and saves to disk asynchronously.
        prefs.edit().putInt("session", session + 1).apply()
    }

    override var sessionTime: Long
        get() = prefs.getLong("session_time", 0)
        set(value) {
            prefs.edit().putLong("session_time", value).apply()
        }

    companion object
}
