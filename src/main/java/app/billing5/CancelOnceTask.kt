package app.billing5

import app.billing4.Purchaser
import prefs.IntegrationPreferences

/**
 * Counterpart of PurchaseOnceTask: takes the fake (link-unlocked) subscription back, once.
 */
class CancelOnceTask(
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : () -> Unit {

    override fun invoke() = cancelOnce()

    fun cancelOnce() {
        // The flag is cleared only after disconnect returns, so if disconnect throws, the next
        // call tries again.
        if (!preferences.isFakeSubscriptionUnlocked()) return
        purchaser.disconnect()
        preferences.setFakeSubscriptionUnlocked(false)
    }
}
