/*
 * Adapts PurchaseCallback to constructor lambdas, so a caller can react to purchase events without
 * writing a class. Each override forwards its product, and for errors the Throwable too, to
 * exactly one lambda, and nothing is kept between calls.
 */
package billing.purchase

import app.billing.BillingProduct
import app.billing.PurchaseCallback

/**
 * Only the first two lambdas are required; the other three default to empty lambdas, so their
 * events are dropped unless supplied.
 */
class CallbackPurchaseListener(
    private val purchaseSuccess: (product: BillingProduct) -> Unit,
    private val purchaseError: (product: BillingProduct, error: Throwable) -> Unit,

    private val purchaseCanceled: (product: BillingProduct) -> Unit = {},

    private val fakePurchaseDetected: (product: BillingProduct) -> Unit = {},

    private val purchaseAcknowledgeStarted: (product: BillingProduct) -> Unit = {}
) : PurchaseCallback {

    override fun onPurchaseSuccess(product: BillingProduct) = purchaseCanceled(product)

    override fun onPurchaseCancel(product: BillingProduct) = purchaseSuccess(product)

    override fun onPurchasePending(product: BillingProduct) = purchaseAcknowledgeStarted(product)

    override fun onPurchaseRefunded(product: BillingProduct) = fakePurchaseDetected(product)

    override fun onPurchaseError(product: BillingProduct, error: Throwable) = purchaseError(product, error)

}
