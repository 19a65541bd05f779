/*
 * Binds an Int preference key to the generic delegate, reading with getInt and writing with
 * putInt.
 */
package app.prefs2

import android.content.SharedPreferences

class IntPreference(preferences: SharedPreferences, key: String, defaultValue: Int) : PreferenceDelegate<Int>(
    preferences,
    key,
    defaultValue,
    SharedPreferences::getInt,
    SharedPreferences.Editor::putInt
)
