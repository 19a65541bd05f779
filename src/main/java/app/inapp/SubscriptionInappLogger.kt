/*
 * Only onProductClosed does anything beyond passing the call straight through. For a subscription
 * it waits for SharedIdManager to supply the id, and then forwards the call from inside that
 * callback. As a result, that close event reaches baseLogger only once the id arrives, not during
 * the onProductClosed call itself. All other products and events go to baseLogger synchronously
 * with their original arguments.
 */
package app.inapp

import app.billing.BillingProduct
import app.soltario.SharedIdManager
import purchase.analytics.PurchaseEventListener

/**
 * Wraps baseLogger and forwards every event unchanged, except close events for subscriptions,
 * which gain a "dradario_id" entry first.
 */
class SubscriptionInappLogger(
    private val baseLogger: PurchaseEventListener
) : PurchaseEventListener {

    override fun onProductShown(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        baseLogger.onProductShown(iaProduct, source, extraParams)
    }

    override fun onProductClicked(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        baseLogger.onProductClicked(iaProduct, source, extraParams)
    }

    override fun onProductClosed(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        // Only products of type SUBSCRIPTION take the id lookup; every other type skips it.
        if (iaProduct.productType == BillingProduct.ProductType.SUBSCRIPTION) {
           SharedIdManager.getIdAsync { sharedId: String ->
               baseLogger.onProductClosed(iaProduct, source, addUserId(extraParams, sharedId))
           }
        } else {
            baseLogger.onProductClosed(iaProduct, source, extraParams)
        }
    }

    override fun onPurchaseStarted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        baseLogger.onPurchaseStarted(iaProduct, source, extraParams)
    }

    override fun onPurchaseCompleted(iaProduct: BillingProduct, source: String, extraParams: Map<String, String>) {
        baseLogger.onPurchaseCompleted(iaProduct, source, extraParams)
    }

    override fun onPurchaseFailed(iaProduct: BillingProduct, source: String, failReason: String, extraParams: Map<String, String>) {
        baseLogger.onPurchaseFailed(iaProduct, source, failReason, extraParams)
    }

    override fun onReset() {
        baseLogger.onReset()
    }

    private fun addUserId(extraParams: Map<String, String>?, sharedId: String): Map<String, String> {
        // With extras {"a" to "1"} and id "x", plus builds a new map {"a" to "1", "dradario_id" to
        // "x"} and leaves the caller's map unchanged.
        val newExtras = mapOf("dradario_id" to sharedId)
        // A "dradario_id" already in extraParams is replaced by the fetched id; null extras give a
        // one-entry map.
        return extraParams?.plus(newExtras) ?: newExtras
    }
}
