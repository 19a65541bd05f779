package app.storage

import android.content.SharedPreferences

/**
 * apply updates memory at once and writes to disk in the background; each call commits its own
 * edit.
 */
inline fun SharedPreferences.putBooleanPref(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}

inline fun SharedPreferences.putIntPref(key: String, value: Int) {
    edit().putInt(key, value).apply()
}

inline fun SharedPreferences.putLongPref(key: String, value: Long) {
    edit().putLong(key, value).apply()
}
