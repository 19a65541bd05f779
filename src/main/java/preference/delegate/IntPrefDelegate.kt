/*
 * Presents an int stored in SharedPreferences as a ValueHolder<Int>; reads and writes pass through
 * an IntPreference built from the holder name and default.
 */
package preference.delegate

import android.content.SharedPreferences
import app.limits.ValueHolder
import app.prefs.IntPreference

internal class IntPrefDelegate(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Int
) : ValueHolder<Int> {

    private val delegate = IntPreference(preferences, holderName, defaultValue)
    /**
     * Reference to value, handed to IntPreference as the property argument its getValue and
     * setValue expect.
     */
    private val properties = arrayOf(::value)

    override var value: Int
        get() = delegate.getValue(this, properties[0])
        set(value) = storeValue(value)

    private fun storeValue(value: Int) {
        delegate.setValue(this, properties[0], value)
    }
}
