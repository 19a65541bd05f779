/*
 * Describes a product source that is initialized and then queried by sku and offer index. It
 * reports init success, or a failure naming the storage, to the listeners added to it.
 */
package app.billing

interface ProductsStorage {

    fun findProduct(sku: String, offerIndex: Int = 0): BillingProduct?

    fun containsProduct(product: BillingProduct): Boolean

    fun isAllReady(): Boolean

    fun initialize()

    fun isAllFailed(): Boolean

    fun addListener(listener: StorageListener)

    interface StorageListener {
        fun onInitError(storage: ProductsStorage, error: Throwable)

        fun onInitSuccess()
    }
}
