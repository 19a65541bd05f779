package db

import app.onboarding3.PurchaseScreenIdManager
import eventnames.AnalyticsEventName
import purchase.PurchaseAnalyst
import purchase.PurchaseAnalystProduct

/**
 * Decorator that attaches the current purchase screen id to listed events and to some purchase
 * calls. Everything else goes to baseAnalyst unchanged.
 */
class PurchaseScreenAnalyst(
    private val baseAnalyst: PurchaseAnalyst,
    private val purchaseScreenIdManager: PurchaseScreenIdManager,
) : PurchaseAnalyst {
    // Events that get the current purchase screen id attached
    private val purchaseScreenEvents = listOf(
        AnalyticsEventName.eventNameFor(4), "onboarding_boarding_pass", "onboarding_boarding_pass_free",
        "onboarding_boarding_4_custom", "onboarding_boarding_4_custom_error"
    )

    /**
     * The id is read on every call, so an event carries whichever screen is current when it is
     * logged. Events not in the list, or logged while no id is set, pass through unchanged. If
     * params already holds purchase_screen_id, it is overwritten, because map plus pair keeps the
     * right-hand value.
     */
    override fun logEvent(event: String, params: Map<String, String>) {
        val purchaseScreenId = purchaseScreenIdManager.getPurchaseScreenId()
        if (purchaseScreenId != null && event in purchaseScreenEvents) {
            baseAnalyst.logEvent(event, params + ("purchase_screen_id" to purchaseScreenId))
        } else {
            baseAnalyst.logEvent(event, params)
        }
    }

    /**
     * With no id set, the input is returned as is, including null. With an id, null becomes a map
     * holding only purchase_screen_id, and an existing key of that name is replaced.
     */
    private fun withPurchaseScreenId(map: Map<String, String>?): Map<String, String>? {
        var r = map
        val purchaseScreenId = purchaseScreenIdManager.getPurchaseScreenId()
        if (purchaseScreenId != null) {
            r = (r ?: emptyMap()) + mapOf("purchase_screen_id" to purchaseScreenId)
        }
        return r
    }

    override fun logPurchaseRestore(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseRestore(product, source, withPurchaseScreenId(data))
    }

    override fun logSkusLoaded(
        skusList: List<String>,
        source: String,
        data: Map<String, String>?
    ) {
        baseAnalyst.logSkusLoaded(skusList, source, withPurchaseScreenId(data))
    }

    override fun logPurchaseFailed(
        product: PurchaseAnalystProduct,
        source: String,
        failReason: String,
        data: Map<String, String>?
    ) {
        baseAnalyst.logPurchaseFailed(product, source, failReason, withPurchaseScreenId(data))
    }

    override fun logPurchaseStart(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseStart(product, source, withPurchaseScreenId(data))
    }

    /**
     * Abandon, cancel and success forward data as given, without the screen id.
     */
    override fun logPurchaseAbandon(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseAbandon(product, source, data)
    }

    override fun logEventFlagged(event: String, params: Map<String, String>, flag: Boolean) {
        baseAnalyst.logEventFlagged(event, params, flag)
    }

    override fun logPurchaseCancel(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseCancel(product, source, data)
    }

    override fun logPurchaseSuccess(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseSuccess(product, source, data)
    }

    override fun logBasicEvent(event: String) {
        baseAnalyst.logBasicEvent(event)
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        baseAnalyst.setAnalyticsEnabled(enabled)
    }

    override fun setDebugMode(debug: Boolean) {
        baseAnalyst.setDebugMode(debug)
    }

    override fun resetSession() {
        baseAnalyst.resetSession()
    }

    override fun logFlag(event: String) {
        baseAnalyst.logFlag(event)
    }

    override fun setEventFlag(event: String, flag: Boolean) {
        baseAnalyst.setEventFlag(event, flag)
    }
}
