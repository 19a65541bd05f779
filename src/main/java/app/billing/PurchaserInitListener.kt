/*
 * Receives the combined init result: per-storage errors first, then either readiness or a final
 * error.
 */
package app.billing

interface PurchaserInitListener {
    fun onError(error: Throwable)
    fun onStorageError(storage: ProductsStorage, error: Throwable)
    fun onReady()
}
