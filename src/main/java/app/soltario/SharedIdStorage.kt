/*
 * Persists one SharedId in private preferences under two keys and reads it back.
 */
package app.soltario

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

class SharedIdStorage(application: Application) {

    private val preferences by lazy {
        application.getSharedPreferences(
            PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    }

    companion object {
        private const val PREFERENCES_NAME = "SoltaRioLocalStorage"

        private const val ID_NAME = "g_uuid"
        private const val TIME_NAME = "g_time_created"
    }

    /**
     * Treats a missing uuid or a stored time of 0 as absent, so an id whose creation time is
     * exactly 0 is never loaded.
     */
    fun load(): SharedId? {
        val uuid = preferences.getString(ID_NAME, null)
        val createdIn = preferences.getLong(TIME_NAME, 0L)

        val found = uuid != null && createdIn != 0L

        return if (found) {
            SharedId(uuid!!, createdIn)
        } else {
            null
        }
    }

    /**
     * Uses commit, so the write finishes before save returns, and the calling thread blocks until
     * it does.
     */
    @SuppressLint("ApplySharedPref")
    fun save(id: SharedId) {
        preferences.edit()
            .putString(ID_NAME, id.uuid)
            .putLong(TIME_NAME, id.timeCreatedInMillis)
            .commit()
    }

}
