/*
 * Stores one subscription sku and its trial end time in private shared preferences, computing the
 * end from the current time.
 */
package app.billing

import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefsSubscriptionStorage(context: Context) : ActiveSubscriptionStorage {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Example: at time 5000, a 1-day trial stores an end of 86405000.
     */
    override fun setSubscription(sku: String, freeTrialPeriodInMillis: Long) {
        preferences.edit()
            .putString(KEY_SKU, sku)
            .putLong(TRIAL_END_TIME, System.currentTimeMillis() + freeTrialPeriodInMillis)
            .apply()
    }

    override fun getSku(): String? = preferences.getString(KEY_SKU, null)

    /**
     * Returns 0 when unset, which counts as already passed.
     */
    override fun getTrialEndTime(): Long = preferences.getLong(TRIAL_END_TIME, 0)

    override fun clear() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFS = "activeSubscriptionStorage"
        private const val KEY_SKU = "sku"
        private const val TRIAL_END_TIME = "trialEndTime"
    }
}
