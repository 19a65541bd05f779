package analytics4

/**
 * Purchase-screen tracking used by the offer and onboarding presenters: trackPurchase reports the
 * products shown on a purchase screen and its source; resetPreferences clears the stored analytics
 * state after a purchase.
 */
interface PurchaseAnalytics {
    fun trackPurchase(skuList: List<String>, source: String)

    fun resetPreferences()
}
