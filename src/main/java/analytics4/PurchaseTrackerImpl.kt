/*
 * Forwards purchase-screen tracking to the PurchaseAnalyst and preference resets to the Analytics
 * instance, adding no logic of its own.
 */
package analytics4

import analytics.Analytics
import app.purchase3.PurchaseAnalyst

internal class PurchaseTrackerImpl(
    private val purchaseAnalyst: PurchaseAnalyst,
    private val preferences: Analytics
) : PurchaseAnalytics {

    override fun trackPurchase(skuList: List<String>, source: String) {
        purchaseAnalyst.logPurchaseScreenShow(skuList, source)
    }

    override fun resetPreferences() {
        preferences.reset()
    }
}
