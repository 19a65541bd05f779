/*
 * Keeps the premium expiration timestamp in a private SharedPreferences file through a delegated
 * Long property. Every read of the property calls getLong on the preferences, and every write
 * commits an edit, so no copy of the value is held in memory. A value that was never stored reads
 * as 0.
 */
package app.premium3

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SharedPreferencesPremiumStore(
    context: Context
) : PremiumStore {

    private val preferences = context.getSharedPreferences(
        "com.dradario.promo.dynamiclink.firebase",
        Context.MODE_PRIVATE
    )

    /**
     * Reads return 0 until a timestamp has been written under this key.
     */
    private var storedExpirationTimestamp: Long by PreferenceLongProperty(
        sharedPreferences = preferences,
        key = "KEY_PREMIUM_EXPIRATION_TIMESTAMP",
        defaultValue = 0

    )


    override fun setPremiumExpirationTimestamp(expirationTimestamp: Long) {
        storedExpirationTimestamp = expirationTimestamp
    }

    /**
     * Each call reads the preferences afresh, so it returns the last committed value.
     */
    override fun getPremiumExpirationTimestamp(): Long = storedExpirationTimestamp

    private class PreferenceLongProperty(
        private val sharedPreferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Long = 0
    ) : ReadWriteProperty<Any, Long> {

        @SuppressLint("ApplySharedPref")
        fun putValue(thisRef: Any, property: KProperty<*>, value: Long) {
            // commit writes the value synchronously before returning, unlike apply; the
            // SuppressLint annotation silences the lint warning about using commit.
            sharedPreferences.edit().putLong(key, value).commit()
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): Long {
            return sharedPreferences.getLong(key, defaultValue)
        }


        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
            // setValue hands off to putValue, so every assignment to the delegated property ends
            // in a commit.
            return putValue(thisRef, property, value)
        }
    }
}
