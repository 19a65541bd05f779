/*
 * Delegates a nullable String to one SharedPreferences key, where absence means null, reading
 * through getString and writing through putString.
 */
package app.prefs

import android.content.SharedPreferences

class StringPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: String?
) : NullablePreference<String>(
    preferences,
    key,
    defaultValue,
    "",
    SharedPreferences::getString,
    SharedPreferences.Editor::putString,
)
