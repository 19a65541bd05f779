/*
 * Delegates an Int property to one SharedPreferences key, reading with getInt and writing with
 * putInt.
 */
package app.prefs

import android.content.SharedPreferences

class IntPreference(
    preferences: SharedPreferences,
    key: String,
    defaultValue: Int
) : Preference<Int>(
    preferences,
    key,
    defaultValue,
    SharedPreferences::getInt,
    SharedPreferences.Editor::putInt
)
