/*
 * Delegates a Long property to one SharedPreferences key, reading with getLong and writing with
 * putLong.
 */
package app.prefs

import android.content.SharedPreferences

class LongPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Long
) : Preference<Long>(
    preferences,
    key,
    defaultValue,
    SharedPreferences::getLong,
    SharedPreferences.Editor::putLong
)
