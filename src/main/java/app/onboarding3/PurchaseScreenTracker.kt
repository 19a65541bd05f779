/*
 * Keeps the latest purchase screen id in a volatile field for cross-thread reads. It also mirrors
 * each accepted id to the analytics user property.
 */
package app.onboarding3

import db.AmplitudeAnalytics

class PurchaseScreenTracker(
    private val amplitudeAnalytics: AmplitudeAnalytics,
) : PurchaseScreenIdManager {
    @Volatile
    private var purchaseScreenId: String? = null

    override fun recordScreenId(value: String) {
        // The placeholder id is dropped, so the previously recorded id and property stay
        // unchanged.
        if (value != INVALID_HTML_ID) {
            purchaseScreenId = value
            amplitudeAnalytics.setUserProperty("purchase_screen_id", value)
        }
    }

    override fun getPurchaseScreenId(): String? {
        return purchaseScreenId
    }

    companion object {
        private const val INVALID_HTML_ID = "invalid_html_id"
    }
}
