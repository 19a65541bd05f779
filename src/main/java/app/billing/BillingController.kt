/*
 * Wraps a store resolver as a purchaser. Construction hands the resolver the products and a
 * logging callback. When init succeeds, the controller connects, and a successful connect
 * refreshes a composite of the resolver and an optional extra storage, then handles a stored
 * cancel request. The composite's ready listener sets each product's bought flag and checks for an
 * ended trial. Every purchase result passes through a wrapper that logs it before forwarding it.
 */
package app.billing

import purchase.analytics.PurchaseEventListener

/**
 * Registers products with the store resolver, keeps track of owned products
 * and reports purchase events to the logger.
 */
open class BillingController<T : ProductsPurchaser>(
    cancelStorage: PurchaseStateStore,

    private val storeResolver: T,
    /**
     * Products for purchases
     */
    products: List<BillingProduct>,

    val purchaserInitListener: PurchaserInitListener,

    val logger: PurchaseEventListener,

    private val activeSubscriptionStorage: ActiveSubscriptionStorage,

    purchaseNotificationCallback: PurchaseCallback,

    additionalProductsStorage: ProductsStorage?
) : Purchaser {

    /**
     * Readable from outside but never reassigned here; the cancel callback only clears it.
     */
    var cancelStorage: PurchaseStateStore = cancelStorage
        private set

    /**
     * Assigned in init from the resolver plus the optional extra storage; ownership checks and
     * refreshes go through it.
     */
    private val purchaser: CompositeProductsStorage

    private val products = products;

    override fun buy(
        product: BillingProduct,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?
    ) {
        // Null params become an empty map for both the click log and the wrapper.
        logger.onProductClicked(product, source, params ?: emptyMap())
        storeResolver.buy(product, PurchaseCallbackWrapper(purchaseCallback, source, params ?: emptyMap()), source)
    }

    override fun setInitListener(listener: InitCallback) = storeResolver.setInitListener(listener)

    override fun verifyPurchase(
        product: BillingProduct,
        onCleared: (BillingProduct) -> Unit,
        onError: (BillingProduct, Throwable) -> Unit
    ) = storeResolver.verifyPurchase(product, onCleared, onError)

    fun getStoreResolver(): T = storeResolver

    override fun connect(onCleared: () -> Unit, onError: (Throwable) -> Unit) {
        storeResolver.connect(onCleared, onError)
    }

    open fun isProductOwned(product: BillingProduct): Boolean {
        return purchaser.containsProduct(product)
    }

    /**
     * Refreshes the storage and handles a pending cancel, if any
     */
    private fun finishPurchaserInit() {
        purchaser.initialize()
        // Acts only when the store reports isExpired. If isActive is also set, cleanup waits for
        // the resolver's init callback. Otherwise the product found by cacheKey is verified, and
        // with no match the request stays stored.
        if (cancelStorage.isExpired()) {
            val onCleanStorageCallback = CancelStorageCallback()
            if (cancelStorage.isActive()) {
                storeResolver.setInitListener(onCleanStorageCallback)
            } else if (cancelStorage.isExpired()) {
                purchaser.findProduct(cancelStorage.cacheKey)?.let { product ->
                    storeResolver.verifyPurchase(
                        product,
                        onCleanStorageCallback::onCleared,
                        onCleanStorageCallback::onClearError
                    )
                }
            }
        }
    }

    private fun checkActiveSubscription() {
        activeSubscriptionStorage.getSku()?.let { sku ->
            purchaser.findProduct(sku)?.let { product ->
                val trialEndTime = activeSubscriptionStorage.getTrialEndTime()
                // Example: a 3-day trial stored at time 1000 ends at 259201000 ms. After that, the
                // reset is logged only if the resolver holds the product, and the record is
                // cleared either way.
                if (System.currentTimeMillis() >= trialEndTime) {
                    // trial time passed
                    if (storeResolver.containsProduct(product)) {
                        logger.onReset()
                    }
                    activeSubscriptionStorage.clear()
                }
            }
        }
    }

    private fun onStoreInited() {
        // Connect failures are reported as storage errors of the resolver.
        connect(::finishPurchaserInit, { notifyError(storeResolver, it) })
    }

    private fun notifyError(storage: ProductsStorage, error: Throwable) {
        purchaserInitListener.onStorageError(storage, error)
    }

    /**
     * Success from either the init listener or verify clears the cancel store; failure is reported
     * as a storage error of the composite.
     */
    inner class CancelStorageCallback : InitCallback {
        override fun onSuccess() {
            clearCancelStorage()
        }

        override fun onError(error: Throwable) {
            notifyError(purchaser, error)
        }

        fun clearCancelStorage() {
            cancelStorage.clear()
        }

        fun onClearError(product: BillingProduct, error: Throwable) {
            notifyError(purchaser, error)
        }

        fun onCleared(product: BillingProduct) {
            clearCancelStorage()
        }
    }

    /**
     * Logs each outcome with its source and params, then forwards it to the wrapped callback.
     */
    private inner class PurchaseCallbackWrapper(
        private val callback: PurchaseCallback,
        private val source: String,
        private val params: Map<String, String> = emptyMap()
    ) : PurchaseCallback {

        override fun onPurchaseSuccess(product: BillingProduct) {
            logger.onProductShown(product, source, params)
            callback.onPurchaseSuccess(product)
        }

        override fun onPurchaseCancel(product: BillingProduct) {
            // After refreshing, a subscription with a free trial stores its sku and trial days as
            // millis; a subscription without a trial logs a reset.
            purchaser.initialize()
            logger.onProductClosed(product, source, params)
            if (product.isSubscription()) {
                if (product.hasFreeTrialPeriod()) {
                    activeSubscriptionStorage.setSubscription(product.sku, product.freeTrialPeriod!!.daysInMillis())
                } else {
                    logger.onReset()
                }
            }
            callback.onPurchaseCancel(product)
        }

        override fun onPurchasePending(product: BillingProduct) {
            logger.onPurchaseStarted(product, source, params)
            callback.onPurchasePending(product)
        }

        override fun onPurchaseRefunded(product: BillingProduct) {
            purchaser.initialize()
            logger.onPurchaseCompleted(product, source, params)
            callback.onPurchaseRefunded(product)
        }

        override fun onPurchaseError(product: BillingProduct, error: Throwable) {
            logger.onPurchaseFailed(
                product,
                source,
                error.message ?: "",
                params
            )
            callback.onPurchaseError(product, error)
        }
    }

    /**
     * Must stay above init: Kotlin runs initializers in order, so init would otherwise pass null
     * to the composite. On ready, bought flags are set before the outer listener hears of it.
     */
    private val listener = object : PurchaserInitListener {
        override fun onReady() {
            products.forEach { product ->
                product.bought = purchaser.containsProduct(product)
            }
            purchaserInitListener.onReady()
            checkActiveSubscription()
        }

        override fun onError(error: Throwable) {
            purchaserInitListener.onError(error)
        }

        override fun onStorageError(storage: ProductsStorage, error: Throwable) {
            purchaserInitListener.onStorageError(storage, error)
        }
    }

    /**
     * Registers the products with the store resolver and connects once the store is initialized
     */
    init {
        // The resolver goes in first, the extra storage after it.
        purchaser = CompositeProductsStorage(storeResolver, listener)
        if (additionalProductsStorage != null) {
            purchaser.addStorage(additionalProductsStorage)
        }

        // Store-driven updates are logged under source "purchases_update"; init failures become
        // resolver storage errors.
        storeResolver.initWithProducts(
            products, PurchaseCallbackWrapper(purchaseNotificationCallback, "purchases_update"), ::onStoreInited,
            { notifyError(storeResolver, it) }
        )
    }
}
