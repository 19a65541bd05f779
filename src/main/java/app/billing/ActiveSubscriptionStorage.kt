/*
 * Persists one subscription sku with its trial end time, and clears both.
 */
package app.billing

interface ActiveSubscriptionStorage {
    fun setSubscription(sku: String, freeTrialPeriodInMillis: Long)

    fun getSku(): String?

    fun getTrialEndTime(): Long

    fun clear()
}
