/*
 * Presents a nullable long preference as a ValueHolder<Long?>; Kotlin property delegation sends
 * every read and write of value to NullableLongPreference.
 */
package preference.delegate

import android.content.SharedPreferences
import app.limits.ValueHolder
import app.prefs.NullableLongPreference

internal class NullableLongPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Long?
) : ValueHolder<Long?> {

    private val delegate = NullableLongPreference(preferences, holderName, defaultValue)

    override var value: Long? by delegate
}
