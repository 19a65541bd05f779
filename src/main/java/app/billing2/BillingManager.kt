/*
 * Wraps the Play Billing client: it connects and retries on disconnect, runs a purchase flow for
 * one product, and settles purchases that arrive either from onPurchasesUpdated or from
 * queryPurchases. Both paths feed processPurchases. It keeps verified PURCHASED entries, consumes
 * consumable ones and acknowledges unacknowledged ones, then reports through the per-flow
 * PurchaseCallback or the constructor's default callback. Shared state is pendingProduct, the
 * product of the flow in progress, plus the inventory catalog and product storage. startConnection
 * must run before anything else, because it creates billingClient.
 */
package app.billing2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.billing.BillingException
import app.billing.BillingInitializeException
import app.billing.BillingProduct
import app.billing.ProductsStorage
import app.billing.PurchaseCallback
import app.billing.PurchasesUpdatedException
import app.billing.RetryLimitException
import app.billing.SetupCallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * Interface to billing library.
 */
class BillingManager(
    private val appContext: Context,
    private val key: String,
    enableLogs: Boolean,
    private val inventory: ProductCatalog,
    private val storeInitListener: SetupCallback,
    private val productStorage: ProductsStorage,
    private val purchaseNotificationCallback: PurchaseCallback
) : PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Chosen once at construction, so turning logging on or off needs a new manager.
     */
    private val logger: Logger = if (enableLogs) AndroidLogger() else NoOpLogger()

    /** Single-thread executor for purchase queries. */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Main thread handler to call back to caller. */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in initBillingClient; touching it before startConnection throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Set by launchPurchaseFlow and kept for later notifications; while non-null it receives every
     * event instead of purchaseNotificationCallback.
     */
    private var purchaseCallback: PurchaseCallback? = null
    /**
     * The callback methods return Unit, which is non-null, so the elvis branch runs only when
     * purchaseCallback is null. The same holds for the three helpers below.
     */
    private fun notifyProductChanged(product: BillingProduct) {
        purchaseCallback?.onPurchasePending(product) ?: purchaseNotificationCallback.onPurchasePending(product)
    }

    private fun notifyProductRevoked(product: BillingProduct) {
        purchaseCallback?.onPurchaseCancel(product) ?: purchaseNotificationCallback.onPurchaseCancel(product)
    }

    private fun notifyProductError(product: BillingProduct, error: Throwable) {
        purchaseCallback?.onPurchaseError(product, error) ?: purchaseNotificationCallback.onPurchaseError(product, error)
    }

    /**
     * Reports onPurchaseSuccess; it is used after both a consume and an acknowledge succeed.
     */
    private fun notifyProductConsumed(product: BillingProduct) {
        purchaseCallback?.onPurchaseSuccess(product) ?: purchaseNotificationCallback.onPurchaseSuccess(product)
    }

    /**
     * Handle of the last submitted purchase query, kept so a newer query can cancel it.
     */
    private var queryFuture: Future<*>? = null

    private fun processPurchases(purchasesResult: Set<Purchase>) {
        logger.debug(TAG, "processPurchases called")
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        logger.debug(TAG, "processPurchases newBatch content $purchasesResult")

        for (purchase in purchasesResult) {
            // Only purchases that are PURCHASED and pass signature verification are handled;
            // PENDING ones are just logged, and other states are dropped.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (isValidPurchase(purchase)) {
                    validPurchases.add(purchase)
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                logger.debug(TAG, "Received a pending purchase of SKU: ${purchase.products}")
            }
        }
        logger.debug(TAG, "processPurchases valid purchases: $validPurchases")
        // Counts consume/acknowledge calls still awaiting a result. The lambdas below capture and
        // change it. Example: two consumables raise it to 2, and pendingProduct is cleared only
        // when the second callback brings it back to 0.
        var pendingCount = 0

        val processingDone = {
            if (pendingCount == 0) {
                resetPendingProduct()
            }
        }

        // On success the purchase is recorded in inventory and storage is re-initialized. If a
        // flow is pending, pendingProduct itself is marked bought and given the order id and
        // token; otherwise a product is built from the purchase with bought set.
        val purchaseSuccess: (Purchase) -> Unit = { purchase: Purchase ->
            inventory.addPurchase(purchase)
            productStorage.initialize()
            val product = pendingProduct?.apply {
                bought = true
                orderId = purchase.orderId
                purchaseToken = purchase.purchaseToken
            } ?: purchase.toProductInfo(true)

            notifyProductConsumed(product)
            pendingCount--
            processingDone.invoke()
        }

        // Reports a product built with bought false and a message such as
        // "acknowledgePurchaseAsync failed. Response code: 5. Message: …", then counts the
        // operation as finished.
        val purchaseError: (Purchase, String, Int, String) -> Unit = { purchase, operation, responseCode, debugMessage ->
            notifyProductError(
                purchase.toProductInfo(), BillingException(
                    "$operation failed. " + "Response code: $responseCode. " + "Message: $debugMessage"
                )
            )
            pendingCount--
            processingDone.invoke()
        }

        // Consumables are consumed whatever their acknowledgement state. Non-consumables are
        // acknowledged only if not yet acknowledged, and already acknowledged ones produce no
        // callback. The count rises before each async call, so it already includes the operation
        // when that operation's callback decrements it.
        for (purchase in validPurchases) {
            val product = purchase.toProductInfo()
            if (product.isConsumable()) {
                pendingCount++
                consumePurchase(purchase, purchaseSuccess, purchaseError)

            } else if (!purchase.isAcknowledged) {
                pendingCount++
                acknowledgePurchase(purchase, purchaseSuccess, purchaseError)
            }
        }
    }

    /**
     * @param purchase   to be acknowledged.
     */
    private fun acknowledgePurchase(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        logger.debug(TAG, "acknowledgePurchaseAsync called for: $purchase")
        // The listener hears onPurchasePending before the acknowledgement request goes out.
        notifyProductChanged(purchase.toProductInfo())

        val params =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

        // Any response other than OK goes to onError with the operation name used in the error
        // message.
        billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                logger.debug(TAG, "acknowledgePurchaseAsync" + " response is ${billingResult.debugMessage}")
                onError(purchase, "acknowledgePurchaseAsync", billingResult.responseCode, billingResult.debugMessage)
            } else {
                logger.debug(TAG, "acknowledgePurchaseAsync" + " success: $purchase")
                onSuccess(purchase)
            }
        }


    }

    /**
     * Starts a connection only when the client is not ready. It returns true if an attempt was
     * started, false if already connected. The result arrives in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    private fun connect(): Boolean {
        logger.debug(TAG, "connectToPlayBillingService")
        if (!billingClient.isReady) { // reconnect
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Runs in Background Thread.
     */
    @Synchronized
    private fun getCurrentPurchases(onSuccess: (Set<Purchase>) -> Unit) {
        logger.debug(TAG, "getCurrentPurchases called")

        val purchases = HashSet<Purchase>()
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { inappsResult, inappPurchases ->
            logger.debug(TAG, "getCurrentPurchases INAPP results: ${inappPurchases.size}")
            if (inappsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.addAll(inappPurchases)
            }

            // If the service is disconnected, the support check starts a reconnect and returns
            // false, so only in-app purchases are delivered this time.
            if (isSubscriptionSupported2()) {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { subsResult, subsPurchases ->
                    if (subsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchases.addAll(subsPurchases)
                    }

                    logger.debug(TAG, "getCurrentPurchases SUBS results: ${subsPurchases.size}")
                    onSuccess(purchases)
                }
            } else {
                onSuccess(purchases)
            }
        }
    }

    /**
     * Looks up each product id of the purchase in storage and uses the first result. If that
     * yields null, a new BillingProduct for the first product id is built. Either way, bought,
     * order id and purchase token are overwritten from the purchase.
     */
    private fun Purchase.toProductInfo(isBought: Boolean): BillingProduct =
        (productStorage.let { provider ->
            products.map { provider.findProduct(it) }
        }.firstOrNull() ?: BillingProduct(products.first())).apply {
            this.bought = isBought
            orderId = this@toProductInfo.orderId
            purchaseToken = this@toProductInfo.purchaseToken
        }

    /**
     * Variant used for notifications before a purchase is settled, so bought is false.
     */
    private fun Purchase.toProductInfo(): BillingProduct = toProductInfo(false)

    /**
     * @param purchase   to be consumed.
     */
    private fun consumePurchase(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        // Mirrors acknowledgePurchase but consumes the token, which lets a consumable be bought
        // again. It sends no pending notification first.
        logger.debug(TAG, "handleConsumablePurchaseAsync called for: $purchase")
        val params =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { billingResult, _ ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                logger.debug(TAG, "handleConsumablePurchaseAsync" + " response is ${billingResult.debugMessage}")
                onError(purchase, "handleConsumablePurchaseAsync", billingResult.responseCode, billingResult.debugMessage)
            } else {
                logger.debug(TAG, "handleConsumablePurchaseAsync" + " success: $purchase")
                onSuccess(purchase)
            }
        }
    }

    private fun initBillingClient() {
        // Pending purchases must be enabled for the client to deliver PENDING purchases.
        // setListener(this) routes every purchase update to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(appContext).enablePendingPurchases().setListener(this).build()
        connect()
    }

    /**
     * OK means subscriptions can be queried. SERVICE_DISCONNECTED triggers a reconnect but still
     * reports false for this call; any other code is logged as a warning.
     */
    private fun isSubscriptionSupported2(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        return when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                true
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connect()
                false
            }

            else -> {
                logger.warn(TAG, "isSubscriptionSupported() error: " + billingResult.debugMessage)
                false
            }
        }
    }

    /**
     * Fills skuDetailsMap with one history record per product id; a later record for the same id
     * overwrites an earlier one. onFinished runs whether or not the query succeeded.
     */
    fun queryPurchaseHistory(skuType: String, onFinished: () -> Unit) {
        val params =
            QueryPurchaseHistoryParams.newBuilder().setProductType(skuType).build()
        billingClient.queryPurchaseHistoryAsync(params) { billingResult, purchaseHistoryRecords ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                purchaseHistoryRecords != null) {
                for (purchase in purchaseHistoryRecords) {
                    for (skuDetails in purchase.products) {
                        skuDetailsMap[skuDetails] = purchase
                    }
                }
            }

            onFinished()

        }
    }

    /**
     * @param onSuccess runs on the main thread.
     */
    fun queryPurchases(onSuccess: () -> Unit = {}) {
        logger.debug(TAG, "queryPurchases called")
        // Cancelling with interruption stops a query that is still queued or running; a callback
        // it already issued may still post its result.
        queryFuture?.cancel(true)
        queryFuture = executor.submit(Runnable {
            getCurrentPurchases { purchases ->
                mainHandler.post {
                    // The inventory is replaced only when something was found, but
                    // processPurchases and onSuccess run even for an empty set.
                    if (purchases.isNotEmpty()) {
                        inventory.updatePurchases(purchases.toList())
                    }

                    processPurchases(purchases)
                    onSuccess()
                }
            }
        })
    }

    /**
     * Builds one product entry per requested id, all with the same type. The listener receives
     * either the full details list or the failing BillingResult.
     */
    fun querySkuDetails(
        skuType: String, skuList: List<String>, onSuccess: (List<ProductDetails>) -> Unit, onFailure: (BillingResult) -> Unit
    ) {
        val productList = ArrayList<QueryProductDetailsParams.Product>(skuList.size)
        for (product in skuList) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(skuType).build()
            )
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)

        billingClient.queryProductDetailsAsync(params.build(), object : ProductDetailsResponseListener {
            override fun onProductDetailsResponse(billingResult: BillingResult, skuDetailsList: List<ProductDetails>) {
                // Process the result.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    logger.debug(TAG, "querySkuDetailsAsync onFailure for $skuType")
                    logger.error(TAG, billingResult.debugMessage)
                    onFailure.invoke(billingResult)
                } else {
                    logger.debug(TAG, "querySkuDetailsAsync onSuccess for $skuType")
                    onSuccess.invoke(skuDetailsList)
                }

            }
        })
    }


    /**
     * Entry point that creates the client and begins the first connection; setup results go to
     * storeInitListener.
     */
    fun startConnection() {
        logger.debug(TAG, "startDataSourceConnections")
        initBillingClient()
    }

    /**
     * Counts every disconnect of this instance. Disconnects 1 through 20 trigger a reconnect, and
     * the 21st and later report RetryLimitException.
     */
    private val reconnectCount = AtomicInteger(0)

    override fun onBillingServiceDisconnected() {
        logger.debug(TAG, "onBillingServiceDisconnected")
        if (reconnectCount.incrementAndGet() <= 20) {
            connect()
        } else {
            storeInitListener.onError(RetryLimitException())
        }
    }

    /**
     * Only OK and BILLING_UNAVAILABLE reach storeInitListener; other codes are only logged, so the
     * setup callback is not called for them.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (val responseCode = billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                logger.debug(TAG, "onBillingSetupFinished successfully")
                storeInitListener.onSuccess()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                val message = billingResult.debugMessage
                val exception = BillingInitializeException(responseCode, message)
                logger.error(TAG, message, exception)
                storeInitListener.onError(exception)
            }
            else -> logger.debug(TAG, billingResult.debugMessage)
        }
    }

    /**
     * Result of a purchase flow or an externally made purchase. Each branch except OK and
     * SERVICE_DISCONNECTED affects only the pending flow and does nothing when pendingProduct is
     * null.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                inventory.updatePurchases(purchases)
                purchases?.let { processPurchases(it.toSet()) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                pendingProduct?.let {
                    notifyProductRevoked(it)
                    resetPendingProduct()
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                logger.debug(TAG, billingResult.debugMessage)
                pendingProduct?.let { product ->
                    if (inventory.getPurchase(product.sku)?.isAcknowledged == false) {
                        queryPurchases()
                    } else {
                        notifyProductError(product, BillingException(billingResult.debugMessage))
                        resetPendingProduct()
                    }
                }
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Reconnects without notifying anyone; pendingProduct stays set.
                connect()
            }
            else -> {
                // Handle any other error codes.
                pendingProduct?.let {
                    notifyProductError(
                        it, PurchasesUpdatedException(
                            billingResult.responseCode, billingResult.debugMessage
                        )
                    )
                    resetPendingProduct()
                }
            }
        }
        logger.debug(TAG, "Set handling product to null")
    }

    /**
     * Collects one result per consume. The listener fires when the number of results equals the
     * number of purchases, and because consume forwards only OK results, that happens only if
     * every consume succeeds.
     */
    fun consumePurchases(purchases: List<Purchase>, listener: PurchaseListener) {
        val results = mutableListOf<BillingResult>()
        for (purchase in purchases) {
            consume(purchase, object : ConsumeResponseListener {
                override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
                    results.add(billingResult)
                    if (results.size == purchases.size) {
                        listener.onPurchasesConsumed(purchases, results)
                    }
                }
            })
        }
    }

    /**
     * Non-OK results are only logged; the listener hears only successful consumes.
     */
    fun consume(purchase: Purchase, listener: ConsumeResponseListener) {
        val params =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

        billingClient.consumeAsync(params) { billingResult, outToken ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                logger.warn(TAG, billingResult.debugMessage)
            } else {
                listener.onConsumeResponse(billingResult, outToken)
            }
        }
    }

    /**
     * Product of the flow in progress, readable by callers; set by launchPurchaseFlow and cleared
     * once its outcome is settled.
     */
    var pendingProduct: BillingProduct? = null
        private set
    /**
     * Latest purchase history record per product id, filled by queryPurchaseHistory.
     */
    private val skuDetailsMap: MutableMap<String, PurchaseHistoryRecord> = mutableMapOf()

    /**
     * Records the product and callback first, so the async details query and the later
     * onPurchasesUpdated can refer to them. Then it fetches details for the single sku and
     * launches the billing flow.
     */
    fun launchPurchaseFlow(
        activity: Activity, product: BillingProduct, billingType: String, purchaseCallback: PurchaseCallback
    ) {
        pendingProduct = product
        this.purchaseCallback = purchaseCallback
        querySkuDetails(billingType, listOf(product.sku), { productsDetails ->
            productsDetails.firstOrNull {
                it.productId == product.sku
            }?.let { skuDetails ->
                val offerToken: String = skuDetails.subscriptionOfferDetails
                    ?.get(product.offerIndex)
                    ?.offerToken ?: ""

                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(offerToken)
                        .build()
                )

                val billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()

                billingClient.launchBillingFlow(activity, billingFlowParams)
            } ?: run {
                notifyProductError(product, BillingException("Couldn't find SkuDetails for ${product.sku}"))
            }
        }, {
            notifyProductError(product,
                BillingException("Billing response code : ${it.responseCode}. ${it.debugMessage}"))
        })
    }

    private fun resetPendingProduct() {
        pendingProduct = null
    }

    /**
     * Receives the purchases and their consume results once consumePurchases has a result for each
     * purchase.
     */
    interface PurchaseListener {
        fun onPurchasesConsumed(purchases: List<Purchase>, billingResults: List<BillingResult>)
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun isValidPurchase(purchase: Purchase): Boolean {
        return PurchaseVerifier.verifyPurchase(key, purchase.originalJson, purchase.signature, logger)
    }

    companion object {
        private const val TAG = "BillingManager"
    }

}
