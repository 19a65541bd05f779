/*
 * Turns InAppPresenter's callback-based re-initialisation into an RxJava Single. The companion
 * builds a listener around the emitter and passes that listener's handlers to tryToReInit, with
 * purchaseOnce off.
 */
package app.billing5

import app.billing.PurchaseManager
import billing.BillingClientImpl
import io.reactivex.SingleEmitter

class PurchaserEmitterListener private constructor(
    private val emitter: SingleEmitter<PurchaseManager<BillingClientImpl>>
) {

    companion object {
        fun subscribeToPurchaser(
            emitter: SingleEmitter<PurchaseManager<BillingClientImpl>>,
            purchaser: InAppPresenter,

            ) {
            // Success from tryToReInit is not enough on its own. The presenter's purchaser must
            // also be present afterwards, or the Single fails with IllegalStateException.
            PurchaserEmitterListener(emitter).run {
                purchaser.tryToReInit(
                    onSuccess = {
                        purchaser.purchaser?.let { onSuccess(it) }
                            ?: onError(IllegalStateException("purchaser is not inited"))
                    },
                    onError = { onError(it) },
                    purchaseOnce = false
                )
            }
        }
    }

    /**
     * Emits only while the subscriber is still attached, so callbacks that arrive after disposal
     * are dropped.
     */
    fun onSuccess(purchaser: PurchaseManager<BillingClientImpl>) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(purchaser)
        }
    }

    fun onError(throwable: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }
}
