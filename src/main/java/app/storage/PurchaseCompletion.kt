package app.storage

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.billing6.PurchaseException

/**
 * The constructor is private so that each purchase gets a completion bound to its own emitter.
 */
class PurchaseCompletion private constructor(private val emitter: qn.c_2) {

    private fun completeEmitter() {
        // Signals go out only while emitter.e() is false.
        if (!emitter.e()) {
            emitter.onComplete()
        }
    }

    private fun errorEmitter(billingProduct: BillingProduct, cause: Throwable) {
        if (!emitter.e()) {
            // Wraps the cause with the product that failed.
            emitter.onError(PurchaseException(billingProduct, cause))
        }
    }

    companion object PurchaseLauncher {
        fun purchase(emitter: qn.c_2, purchaser: Purchaser, sku: String, source: String) {
            val completion = PurchaseCompletion(emitter)
            purchaser.purchase(sku, source, completion::completeEmitter, completion::errorEmitter)
        }
    }
}
