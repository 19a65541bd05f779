/*
 * Backs a non-null property with one SharedPreferences key, using getter and putter functions
 * passed in by subclasses. Reading hands defaultValue to the getter, so a missing key yields it.
 * Every assignment opens a fresh editor and applies a single put.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

abstract class Preference<ValueT>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: ValueT,
    private val getValue: (preferences: SharedPreferences, key: String, defaultValue: ValueT) -> ValueT,
    private val setValue: (editor: SharedPreferences.Editor, key: String, value: ValueT) -> SharedPreferences.Editor
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ValueT {
        return getValue(
            preferences,
            key,
            defaultValue
        )
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ValueT) {
        // Each assignment uses its own editor, so writes are not batched; the putter returns that
        // editor, which is then applied.
        val editor = preferences.edit()
        setValue(
            editor,
            key,
            value
        ).apply()
    }
}
