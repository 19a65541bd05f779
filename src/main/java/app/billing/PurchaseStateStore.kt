/*
 * Declares cached purchase state identified by cacheKey, with activity, expiry, sync-flag and
 * clear operations.
 */
package app.billing

interface PurchaseStateStore {
    fun isActive(): Boolean

    fun setNeedsSync(isNeed: Boolean)

    val cacheKey: String

    fun clear()

    fun isExpired(): Boolean
}
