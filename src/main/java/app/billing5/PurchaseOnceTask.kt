/*
 * Acts only while the fake-subscription flag is unset. When it acts, it disconnects the purchaser
 * and then sets the flag, so later calls return at once.
 */
package app.billing5

import app.billing4.Purchaser
import prefs.IntegrationPreferences

class PurchaseOnceTask(
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : () -> Unit {

    override fun invoke() = purchaseOnce()

    fun purchaseOnce() {
        if (preferences.isFakeSubscriptionUnlocked()) return
        purchaser.disconnect()
        preferences.setFakeSubscriptionUnlocked(true)
    }

}
