/*
 * Lets a nullable property be delegated to one SharedPreferences key by treating the key's absence
 * as null. Subclasses supply typed getter and putter functions. Reads check contains first. Writes
 * either remove the key or store the value through the putter, and each write is committed with
 * apply.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

abstract class NullablePreference<ValueT : Any>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: ValueT?,
    private val defaultNotNullValue: ValueT,
    private val getNotNullValue: (preferences: SharedPreferences, key: String, defaultValue: ValueT) -> ValueT,
    private val setNotNullValue: (editor: SharedPreferences.Editor, key: String, value: ValueT) -> SharedPreferences.Editor
) {
    // A missing key yields defaultValue; a stored key is read with defaultNotNullValue as fallback.
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ValueT? {
        // Checking contains first keeps a stored value apart from a missing one: a stored 0 reads
        // as 0, while a missing key reads as defaultValue, even when that is null.
        return when (preferences.contains(key)) {
            true -> getNotNullValue(
                preferences,
                key,
                defaultNotNullValue
            )
            false -> defaultValue
        }
    }

    // Assigning null removes the key.
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ValueT?) {
        when (value) {
            null -> preferences.edit().remove(key).apply()
            else -> {
                // apply updates the in-memory preferences at once and writes to disk later, so a
                // read right after this sees the new value.
                val editor = preferences.edit()
                setNotNullValue(
                    editor,
                    key,
                    value
                ).apply()
            }
        }
    }
}
