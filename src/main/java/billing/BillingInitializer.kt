/*
 * Runs two purchase-history queries, for "inapp" and "subs", and calls the completion callback
 * once both have answered, whichever answers first.
 */
package billing

import app.billing2.BillingManager

class BillingInitializer(private val billingManager: BillingManager) {

    private var inAppLoaded = false
    private var subsLoaded = false

    /**
     * Each callback sets its own flag and then checks both, so only the later of the two triggers
     * onFinished.
     */
    private fun notifyIfBothLoaded(onFinished: () -> Unit) {
        if (inAppLoaded && subsLoaded) {
            onFinished.invoke()
        }
    }

    fun loadPurchases(onFinished: () -> Unit) {

        billingManager.queryPurchaseHistory("inapp") {
            inAppLoaded = true
            notifyIfBothLoaded(onFinished)
        }

        billingManager.queryPurchaseHistory("subs") {
            subsLoaded = true
            notifyIfBothLoaded(onFinished)
        }

    }

}
