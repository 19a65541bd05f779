/*
 * Keeps three onboarding flags in a private SharedPreferences file. Each flag is a property
 * delegated to a BooleanPreference, which reads and writes one key. A key that was never set reads
 * as false.
 */
package app.boardingpass

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty
import app.boardingpass.data.BoardingPassDataHolder

internal class BoardingPassDataStore(context: Context) : BoardingPassDataHolder {

    private val preferences = context.getSharedPreferences(
        "com.dradario.analytics.common.event.boardingpass",
        Context.MODE_PRIVATE
    )

    override var wasBoardingShown: Boolean by BooleanPreference(preferences, "KEY_WAS_BOARDING_SHOWN", false)

    override var wereEventsLogged: Boolean by BooleanPreference(preferences, "KEY_WERE_EVENTS_LOGGED", false)

    override var wasDataMigrated: Boolean by BooleanPreference(preferences, "KEY_WAS_DATA_MIGRATED", false)


    /**
     * No value is cached, so every read goes to the preferences. Writes use commit, so the flag is
     * stored before the setter returns, and a new tracker created later sees it.
     */
    private class BooleanPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Boolean
    ) {
        @SuppressLint("ApplySharedPref")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            preferences.edit().putBoolean(key, value).commit()
        }

        operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
            preferences.getBoolean(key, defaultValue)
    }
}
