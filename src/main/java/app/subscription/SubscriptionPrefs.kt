/*
 * Stores one subscription flag in private SharedPreferences, and the file is opened only when
 * first used.
 */
package app.subscription

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class SubscriptionPrefs(
        private val application: Application
) {
    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences("MultisubscriptionLocalStorage", Context.MODE_PRIVATE)
    }

    fun setSubscribed(isSubscribed: Boolean) {
        // commit writes synchronously, so the value is on disk before this returns.
        preferences.edit().putBoolean(KEY_G_SUBSCRIBED, isSubscribed).commit()
    }

    fun isSubscribed(): Boolean {
        // Returns false when no value was ever stored.
        return preferences.getBoolean(KEY_G_SUBSCRIBED, false)
    }

    private companion object {
        const val KEY_G_SUBSCRIBED = "g_subscribed"
    }
}
