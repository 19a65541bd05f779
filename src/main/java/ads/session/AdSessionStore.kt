/*
 * Persists the AdCounters values in one private SharedPreferences file, backing each property with
 * a small delegate bound to a fixed key. Every read goes to the preferences with a default of 0.
 * Every write is committed synchronously, so this class holds no copy of a value in memory.
 */
package ads.session

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class AdSessionStore(context: Context) :
    AdCounters {
    /**
     * All three counters live in this one file, each under its own key.
     */
    private val sessionNumberStore =
        context.getSharedPreferences(SESSION_STORE_NAME, Context.MODE_PRIVATE)
    private val sessionNumberDelegate =
        PreferenceIntProperty(
            sessionNumberStore,
            KEY_SESSION_NUMBER,
            0
        )
    private val interstitialImpressionsDelegate =
        PreferenceIntProperty(
            sessionNumberStore,
            KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION,
            0
        )
    private val fullScreenImpressionsDelegate =
        PreferenceIntProperty(
            sessionNumberStore,
            KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT,
            0
        )

    override var sessionNumber: Int by sessionNumberDelegate

    override var interstitialImpressionsCountInSession: Int by interstitialImpressionsDelegate
    override var fullScreenAdImpressionsCount: Int by fullScreenImpressionsDelegate

    companion object {
        private const val KEY_SESSION_NUMBER = "KEY_SESSION_NUMBER"
        private const val KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION =
            "KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION"
        private const val KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT =
            "KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT"
        private const val SESSION_STORE_NAME = "com.dradario.android.advt"
    }


    private class PreferenceIntProperty(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Int
    ) {
        /**
         * Reads on each access, so a value written elsewhere to the same key is seen. A missing
         * key yields the default, which is 0 for every counter here.
         */
        operator fun getValue(thisRef: Any?, property: KProperty<*>) =
            preferences.getInt(key, defaultValue)

        /**
         * commit() blocks until the value is written, and its boolean result is ignored; the
         * annotation silences the lint warning about using commit instead of apply.
         */
        @SuppressLint("ApplySharedPref")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            preferences.edit().putInt(key, value).commit()
        }
    }
}
