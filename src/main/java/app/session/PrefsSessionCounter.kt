/*
 * Keeps a persistent session number in a private SharedPreferences file, increments it on request
 * and exposes the current value. The stored value is an IntPreference delegate. Its default comes
 * from the migration strategy: a fixed value, a number read by LegacySessionNumberReader, or zero.
 * That default is worked out once at construction, including any legacy read, whether or not a
 * value is already stored.
 */
package app.session

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.prefs2.IntPreference
import app.session.migration.LegacySessionNumberReader
import app.session.migration.SessionNumberMigrationStrategy
import app.session.number.SessionNumberProvider

internal class PrefsSessionCounter(
    private val application: Application,
    sessionNumberMigrationStrategy: SessionNumberMigrationStrategy
) : SessionCounter, SessionNumberProvider {

    private val prefs: SharedPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val sessionNumberStore =
        IntPreference(prefs, KEY_SESSION_NUMBER, sessionNumberMigrationStrategy.legacySessionNumber())
    private var prefsSessionNumber by sessionNumberStore

    private fun SessionNumberMigrationStrategy.legacySessionNumber(): Int {
        return when (this) {
            is SessionNumberMigrationStrategy.Value -> value
            SessionNumberMigrationStrategy.ReadLegacy -> LegacySessionNumberReader(application).read()
            SessionNumberMigrationStrategy.None -> 0
        }
    }

    private var sessionNumber: Int
        get() = prefsSessionNumber
        set(value) {
            prefsSessionNumber = value
        }

    override val currentSessionNumber: Int get() = sessionNumber

    /**
     * Returns the value just written; for example, a stored 3 becomes 4 and 4 is returned.
     */
    override fun incrementSessionNumber(): Int {
        sessionNumber++
        return currentSessionNumber
    }

    private companion object {
        const val PREFS_NAME = "com.dradario.session.prefs"
        const val KEY_SESSION_NUMBER = "KEY_SESSION_NUMBER"
    }
}
