/*
 * Property delegate tying one SharedPreferences key to a Kotlin property, with subclasses
 * supplying the typed getter and editor setter.
 */
package app.prefs2

import android.content.SharedPreferences
import kotlin.reflect.KProperty

abstract class PreferenceDelegate<ValueT> (
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: ValueT,
    private val getValue: SharedPreferences.(String, ValueT) -> ValueT,
    private val setValue: (SharedPreferences.Editor).(String, ValueT) -> SharedPreferences.Editor
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ValueT {
        // defaultValue is passed as the fallback argument to the getter on every read.
        return preferences.getValue(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ValueT) {
        val editor = preferences.edit()
        // Each write opens a new editor, and apply() updates memory at once but saves to disk
        // asynchronously.
        editor.setValue(key, value).apply()
    }
}
