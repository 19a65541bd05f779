/*
 * Sets a billing product's legality state from its order id and bought flag.
 */
package billing

import app.billing.ActivityProvider
import app.billing.BaseStoreResolver
import app.billing.BillingProduct

abstract class ProductVerifier(activityProvider: ActivityProvider) : BaseStoreResolver(activityProvider) {

    companion object

    open fun verify(product: BillingProduct) {

        // Branch order matters: an order id starting with "GPA", ignoring case, gives LEGAL even
        // when bought; other bought products become FAKE, the rest NOT_DETECTED.
        product.legalityState = when {
            isGpaProduct(product) -> BillingProduct.LegalityState.LEGAL
            product.bought -> BillingProduct.LegalityState.FAKE
            else -> BillingProduct.LegalityState.NOT_DETECTED
        }

    }

    open fun isGpaProduct(product: BillingProduct): Boolean {
        return product.orderId.startsWith("GPA", true)
    }

}
