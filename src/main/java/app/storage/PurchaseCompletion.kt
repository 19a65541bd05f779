/*
 * Bridges a callback-style Purchaser to an RxJava CompletableEmitter. purchase creates one
 * PurchaseCompletion per call and hands its success and error methods to the purchaser as
 * callbacks.
 */
package app.storage

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.billing6.PurchaseException
import io.reactivex.CompletableEmitter

class PurchaseCompletion private constructor(private val emitter: CompletableEmitter) {

    private fun completeEmitter() {
        // Signals go out only while emitter.isDisposed() is false.
        if (!emitter.isDisposed()) {
            emitter.onComplete()
        }
    }

    private fun errorEmitter(billingProduct: BillingProduct, cause: Throwable) {
        if (!emitter.isDisposed()) {
            // The error is wrapped in a PurchaseException that carries the product being
            // purchased.
            emitter.onError(PurchaseException(billingProduct, cause))
        }
    }

    companion object PurchaseLauncher {
        fun purchase(emitter: CompletableEmitter, purchaser: Purchaser, sku: String, source: String) {
            val completion = PurchaseCompletion(emitter)
            purchaser.purchase(sku, source, completion::completeEmitter, completion::errorEmitter)
        }
    }
}
