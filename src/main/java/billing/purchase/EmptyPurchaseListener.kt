/*
 * A PurchaseCallback whose every override returns Unit and does nothing, for places that need a
 * callback but no reaction to purchase events.
 */
package billing.purchase

import app.billing.BillingProduct
import app.billing.PurchaseCallback

class EmptyPurchaseListener : PurchaseCallback {

    override fun onPurchaseSuccess(product: BillingProduct) = Unit

    override fun onPurchaseCancel(product: BillingProduct) = Unit

    override fun onPurchasePending(product: BillingProduct) = Unit

    override fun onPurchaseRefunded(product: BillingProduct) = Unit

    override fun onPurchaseError(product: BillingProduct, error: Throwable) = Unit
}
