/*
 * Receives the outcome of a buy call for one product: success, cancel, pending, refund, or an
 * error with its cause.
 */
package app.billing

interface PurchaseCallback {
    fun onPurchaseSuccess(product: BillingProduct)

    fun onPurchaseCancel(product: BillingProduct)

    fun onPurchasePending(product: BillingProduct)

    fun onPurchaseRefunded(product: BillingProduct)

    fun onPurchaseError(product: BillingProduct, error: Throwable)
}
