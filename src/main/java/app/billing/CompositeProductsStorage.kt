/*
 * Combines several ProductsStorage instances behind one interface. It subscribes itself to each
 * storage's init events and forwards a single outcome to the PurchaserInitListener. Lookups go
 * through the storages in insertion order, starting with the Android storage, and return the first
 * match. Readiness is reported once every storage is either ready or failed and at least one is
 * ready. Total failure is reported only when all storages failed and none is ready.
 */
package app.billing

class CompositeProductsStorage(
    androidProductsStorage: ProductsStorage,
    purchaserInitListener: PurchaserInitListener
) : ProductsStorage, ProductsStorage.StorageListener {


    private val initListener: PurchaserInitListener = purchaserInitListener
    private val storages: MutableList<ProductsStorage> = mutableListOf(androidProductsStorage)

    init {
        androidProductsStorage.addListener(this)
    }

    private fun isAnyReady(): Boolean {
        return storages.any { it.isAllReady() }
    }

    /**
     * Each storage error is forwarded immediately, before the overall outcome is checked.
     */
    override fun onInitError(storage: ProductsStorage, error: Throwable) {
        initListener.onStorageError(storage, error)
        when{
            // After every storage has reported, readiness still wins if any storage is
            // ready.
            isComplete -> { initListener.onReady()}
            this.isAllFailed() && !isAnyReady() -> { initListener.onError(RuntimeException("No storage can be initialized"))}
        }
    }

    /**
     * A storage added after initialize has run is not started by this composite, because
     * initialize only loops over the storages present at that time.
     */
    fun addStorage(storage: ProductsStorage) {
        storage.addListener(this)
        storages.add(storage)
    }

    override fun findProduct(sku: String, offerIndex: Int): BillingProduct? {
        var product: BillingProduct? = null
        for (storage in storages) {
            // offerIndex is passed through unchanged, so a match in an earlier storage hides any
            // match in a later one.
            product = storage.findProduct(sku, offerIndex)
            if (product != null) {
                break
            }
        }

        return product
    }

    override fun containsProduct(product: BillingProduct): Boolean {
        return storages.any { it.containsProduct(product) }
    }

    override fun isAllReady(): Boolean {
        return storages.all { it.isAllReady() }
    }

    override fun initialize() {

        for(storage in storages) {
            storage.initialize()
        }
    }

    override fun isAllFailed(): Boolean {
        return storages.all { it.isAllFailed() }
    }

    private val isComplete: Boolean
        get() = storages.all { it.isAllReady() || it.isAllFailed() } && isAnyReady()

    override fun onInitSuccess() {
        when {
            isComplete -> initListener.onReady()
        }
    }

    override fun addListener(listener: ProductsStorage.StorageListener) {
        // Results are reported to the listener passed to the constructor
    }

}
