package app.onboarding3

/**
 * Keeps the id of the purchase screen (paywall variant) the user is on, for purchase analytics.
 */
interface PurchaseScreenIdManager {
    fun recordScreenId(value: String)

    fun getPurchaseScreenId(): String?
}
