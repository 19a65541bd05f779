/*
 * Exposes whether a purchase was made, using a PrefsPredicate built over the integration
 * preferences. The purchaser is held lazily, so it is not created when this controller is created.
 */
package app.rx

import app.billing5.InAppPurchaser as Purchaser
import app.storage.PrefsPredicate
import app.purchase.BillingController
import di.IntegrationPreferences
import notifications.CrashlyticsErrorReporter
import dagger.Lazy

class PurchaseController(
    private val purchaser: Lazy<Purchaser>,
    private val integrationPreferences: IntegrationPreferences
) : BillingController {

    /**
     * A new PrefsPredicate is built on every read. No purchase state is cached in this class.
     */
    override val isPurchased: Boolean
        get() = PrefsPredicate(integrationPreferences)
    private val helper: CrashlyticsErrorReporter

    init {
        helper = CrashlyticsErrorReporter()
    }
}
