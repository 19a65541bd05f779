/*
 * Wraps a PurchaseAnalyst and adds a purchase_screen_id parameter, read from
 * PurchaseScreenIdManager, to selected calls before forwarding them. The id is read fresh on each
 * call, so it reflects whatever screen the manager holds at that moment. Purchase started,
 * acknowledge started, screen show and failed calls get the id whenever one exists. The
 * two-argument logEvent adds it only for the listed onboarding events, and all other calls pass
 * through unchanged.
 */
package db

import app.onboarding3.PurchaseScreenIdManager
import app.analytics.names.AnalyticsEventName
import app.purchase3.PurchaseAnalyst
import app.purchase3.PurchaseAnalystProduct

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
     * When an id exists and the event is listed, the pair is appended with Map plus, which
     * replaces any existing purchase_screen_id: params {purchase_screen_id=old} with id "s1"
     * yields {purchase_screen_id=s1}.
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
     * With no id, the map comes back unchanged, including null. Otherwise a null map becomes one
     * holding only purchase_screen_id, and a non-null map gets the key added or overwritten.
     */
    private fun withPurchaseScreenId(map: Map<String, String>?): Map<String, String>? {
        var r = map
        val purchaseScreenId = purchaseScreenIdManager.getPurchaseScreenId()
        if (purchaseScreenId != null) {
            r = (r ?: emptyMap()) + mapOf("purchase_screen_id" to purchaseScreenId)
        }
        return r
    }

    override fun logPurchaseAcknowledgeStarted(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseAcknowledgeStarted(product, source, withPurchaseScreenId(data))
    }

    override fun logPurchaseScreenShow(
        skusList: List<String>,
        source: String,
        data: Map<String, String>?
    ) {
        baseAnalyst.logPurchaseScreenShow(skusList, source, withPurchaseScreenId(data))
    }

    override fun logPurchaseFailed(
        product: PurchaseAnalystProduct,
        source: String,
        failReason: String,
        data: Map<String, String>?
    ) {
        baseAnalyst.logPurchaseFailed(product, source, failReason, withPurchaseScreenId(data))
    }

    override fun logPurchaseStarted(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseStarted(product, source, withPurchaseScreenId(data))
    }

    /**
     * Unlike the started and failed calls, the fake, cancelled and completed calls forward data
     * without the screen id.
     */
    override fun logFakePurchase(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logFakePurchase(product, source, data)
    }

    /**
     * The one-argument and flag-taking logEvent overloads skip the screen-event list and never get
     * the id.
     */
    override fun logEvent(event: String, params: Map<String, String>, flag: Boolean) {
        baseAnalyst.logEvent(event, params, flag)
    }

    override fun logPurchaseCancelled(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseCancelled(product, source, data)
    }

    override fun logPurchaseCompleted(product: PurchaseAnalystProduct, source: String, data: Map<String, String>?) {
        baseAnalyst.logPurchaseCompleted(product, source, data)
    }

    override fun logEvent(event: String) {
        baseAnalyst.logEvent(event)
    }

    override fun setAnalyticsEnabled(enabled: Boolean) {
        baseAnalyst.setAnalyticsEnabled(enabled)
    }

    override fun setConsent(debug: Boolean) {
        baseAnalyst.setConsent(debug)
    }

    override fun logSubscriptionActivated() {
        baseAnalyst.logSubscriptionActivated()
    }

    override fun endTimedEvent(event: String) {
        baseAnalyst.endTimedEvent(event)
    }

    override fun logEvent(event: String, flag: Boolean) {
        baseAnalyst.logEvent(event, flag)
    }
}
