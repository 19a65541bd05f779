/*
 * Presents a nullable string preference as a ValueHolder<String?>; Kotlin property delegation
 * sends every read and write of value to StringPreference.
 */
package preference.delegate

import android.content.SharedPreferences
import app.limits.ValueHolder
import app.prefs.StringPreference

internal class StringPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: String?
) : ValueHolder<String?> {

    private val delegate = StringPreference(preferences, holderName, defaultValue)

    override var value: String? by delegate
}
