/*
 * Delegates a nullable Long to one SharedPreferences key, where absence means null and 0 is the
 * fallback passed to getLong.
 */
package app.prefs

import android.content.SharedPreferences

class NullableLongPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Long?
) : NullablePreference<Long>(
    preferences,
    key,
    defaultValue,
    0,
    SharedPreferences::getLong,
    SharedPreferences.Editor::putLong
)
