/*
 * Gives LimitStorage its value holders, all backed by the one SharedPreferences instance passed
 * in. Each call builds a new delegate for the given holder name, so two holders made with the same
 * name read and write the same stored entry.
 */
package preference.delegate

import android.content.SharedPreferences
import app.limits.LimitStorage
import app.limits.ValueHolder

internal class PreferenceFactory(private val preferences: SharedPreferences) : LimitStorage() {

    /**
     * Int and action-time holders default to 0, while long and string holders default to null.
     */
    override fun intHolder(holderName: String): ValueHolder<Int> = IntPrefDelegate(
        preferences,
        holderName,
        0
    )

    override fun actionTimeHolder(holderName: String): ValueHolder<Long> = LongPrefDelegate(
        preferences,
        holderName,
        0L
    )

    override fun longHolder(holderName: String): ValueHolder<Long?> = NullableLongPrefDelegate(
        preferences,
        holderName,
        defaultNullableLong
    )

    override fun stringHolder(holderName: String): ValueHolder<String?> = StringPrefDelegate(
        preferences,
        holderName,
        defaultString
    )
}
