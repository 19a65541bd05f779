/*
 * Connects a Google Play billing manager to the app's product list and drives startup:
 * initWithProducts opens the connection, then refreshPurchases queries product details per type
 * and restores purchases. Whichever of those callbacks finishes last lets queryAndInit load
 * purchases and mark init as succeeded. Three volatile flags track which startup steps are done,
 * and initDone and initSucceeded record the outcome for isAllReady and the storage listener.
 * Purchase events pass through PurchaseCallbackWrapper, so a cancellation updates the stored
 * product before the caller hears of it. Only initWithProducts sets the lateinit billingManager,
 * so every other call that uses it must come after that one.
 */
package billing

import android.app.Application
import android.content.Intent
import app.billing.ActivityProvider
import app.billing.BaseStoreResolver
import app.billing.BillingException
import app.billing.BillingOperationException
import app.billing.BillingProduct
import app.billing.ConnectCallback
import app.billing.InitCallback
import app.billing.MissingActivityException
import app.billing.ProductsStorage
import app.billing.PurchaseCallback
import app.billing.SetupCallback
import app.billing2.BillingManager
import app.billing2.ProductCatalog
import app.billing3.toSkuType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class BillingClientImpl(
    private val application: Application,
    private val key: String,
    private val enableLogs: Boolean,
    activityProvider: ActivityProvider,
) : BaseStoreResolver(activityProvider), ProductsStorage {
    /**
     * Set together with initSucceeded by onInitError and handleInitSuccess; it becomes true once
     * initialization has ended, whether it succeeded or failed.
     */
    private var initDone = false
    private var initSucceeded = false
    /**
     * Holds a single listener set by addListener; a later call replaces the earlier one, and init
     * events raised before any call go nowhere.
     */
    private var stateListener: ProductsStorage.StorageListener? = null
    private lateinit var billingManager: BillingManager
    /**
     * Passed to BillingManager at construction; purchase lookups, purchase removal and the product
     * refresh in initialize all read from it.
     */
    private val productStore = ProductCatalog()
    /**
     * Readiness flags for refreshPurchases: details for in-app products, details for
     * subscriptions, and restored purchases. Query callbacks set them, and all three must be true
     * before notifyIfReady reports success.
     */
    @Volatile private var inAppQueried = false
    @Volatile private var subsQueried = false
    @Volatile private var restoreDone = false

    private fun reportSkuDetailsError(listener: ConnectCallback, billingResult: BillingResult) {
        listener.onError(BillingOperationException("can't get sku details, response = ${billingResult.responseCode}, ${billingResult.debugMessage}"))
    }

    /**
     * Runs after each step finishes, so whichever of the three completes last is the one that
     * triggers onSuccess.
     */
    private fun notifyIfReady(listener: ConnectCallback) {
        if (inAppQueried && subsQueried && restoreDone) listener.onSuccess()
    }

    private fun onInitError(error: Throwable) {
        initSucceeded = false
        initDone = true
        stateListener?.onInitError(this, error)
    }

    private fun handleInitSuccess() {
        initSucceeded = true
        initDone = true
        stateListener?.onInitSuccess()
    }

    /**
     * Stores the loaded details and marks that type as loaded; a skuType other than inapp or subs
     * sets no flag.
     */
    private fun onSkuDetailsLoaded(listener: ConnectCallback, skuDetails: List<ProductDetails>, skuType: String) {
        productStore.updateSkuDetails(skuDetails)
        when (skuType) {
            "inapp" -> inAppQueried = true
            "subs" -> subsQueried = true
        }
        notifyIfReady(listener)
    }

    private fun refreshPurchases(listener: ConnectCallback) {
        // Consumable and non-consumable products share the in-app query, while subscriptions are
        // queried separately.
        val inAppProductList = products.filter { it.productType == BillingProduct.ProductType.CONSUMABLE
                || it.productType == BillingProduct.ProductType.NON_CONSUMABLE
        }
        val subsProductList = products.filter { it.isSubscription() }
        val nonConsumeQueried = inAppProductList.isNotEmpty()
        val subsQueried = subsProductList.isNotEmpty()
        // A product type with nothing to query counts as already loaded
        this.inAppQueried = !nonConsumeQueried
        this.subsQueried = !subsQueried
        // The restore always runs again, so its flag starts false even when both detail queries
        // are skipped.
        this.restoreDone = false
        if (nonConsumeQueried) {
            // If either query fails, an error is reported and the flag for that type stays false,
            // so notifyIfReady never reports success afterwards.
            billingManager.querySkuDetails("inapp", inAppProductList.map { it.sku },
                onSuccess = { skuDetails ->
                    onSkuDetailsLoaded(listener, skuDetails, "inapp")
                },
                onFailure = { billingResult ->
                    reportSkuDetailsError(listener, billingResult)
                }
            )
        }
        if (subsQueried) {
            billingManager.querySkuDetails("subs", subsProductList.map { it.sku },
                onSuccess = { skuDetails ->
                    onSkuDetailsLoaded(listener, skuDetails, "subs")
                },
                onFailure = { billingResult ->
                    reportSkuDetailsError(listener, billingResult)
                }
            )
        }
        if (this.inAppQueried && this.subsQueried) {
            listener.onSuccess()
        }
        // The restore runs alongside the detail queries. For example, with only subscriptions
        // defined, inAppQueried starts true and success waits on the subs details and on this
        // restore.
        billingManager.queryPurchases {
            restoreDone = true
            notifyIfReady(listener)
        }
    }

    /**
     * Wraps refreshPurchases so that, once details and restore are done, purchases are loaded
     * before init is marked successful; any error marks init failed and is passed on.
     */
    private fun queryAndInit(onInited: () -> Unit, onFailure: (Throwable) -> Unit) {
        refreshPurchases(object : ConnectCallback {
            override fun onError(error: Throwable) {
                onInitError(error)
                onFailure(error)
            }

            override fun onSuccess() {
                BillingInitializer(billingManager).loadPurchases {
                    handleInitSuccess()
                    onInited()
                }
            }
        })
    }

    /**
     * Consumes every purchase held in productStore. The listener gets one onError for each
     * non-zero response code, and onSuccess only when every code is 0.
     */
    override fun setInitListener(listener: InitCallback) {
        billingManager.consumePurchases(productStore.getPurchases(), object : BillingManager.PurchaseListener {
            override fun onPurchasesConsumed(purchases: List<Purchase>, billingResults: List<BillingResult>) {
                val responseCodes = billingResults.map { it.responseCode }
                    .filter { it != 0 }
                responseCodes.forEachIndexed { index, it -> listener.onError(
                    BillingException("Sku ${purchases[index].products.first()} resultCode: $it")) }
                if (responseCodes.isEmpty()) listener.onSuccess()
            }
        })
    }

    override fun initWithProducts(
        productsList: List<BillingProduct>,
        purchaseNotificationCallback: PurchaseCallback,
        onInited: () -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // An empty list throws IllegalArgumentException before any state changes. Products are
        // appended, so a repeated call adds them again.
        require(productsList.isNotEmpty()) { "sku list is empty" }
        products.addAll(productsList)
        // On success the setup callback continues into queryAndInit; on failure init is marked
        // failed and onFailure is called.
        billingManager = BillingManager(application, key, enableLogs, productStore,
            storeInitListener = object : SetupCallback {
                override fun onSuccess() {
                    queryAndInit(onInited, onFailure)
                }

                override fun onError(error: Throwable) {
                    onInitError(error)
                    onFailure(error)
                }
            }, productStorage = this,
            purchaseNotificationCallback = PurchaseCallbackWrapper(purchaseNotificationCallback)
        )
        // Nothing is queried until connection setup reports back through the callback above.
        billingManager.startConnection()
    }

    override fun connect(
        onCleared: () -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Only consumables flagged as bought that also have a stored purchase are consumed;
        // mapNotNull skips bought products that have none.
        val unconsumedPurchases = products
            .filter {
                it.productType == BillingProduct.ProductType.CONSUMABLE
                        && it.bought
            }.mapNotNull { productStore.getPurchase(it.sku) }
        // With nothing to consume, onCleared runs at once and billingManager is never touched.
        if (unconsumedPurchases.isEmpty()) {
            onCleared.invoke()
        } else billingManager.consumePurchases(unconsumedPurchases, object : BillingManager.PurchaseListener {
            override fun onPurchasesConsumed(purchases: List<Purchase>, billingResults: List<BillingResult>) {
                billingResults.map { it.responseCode }
                    .filter { it != 0 }
                    .also { errorResponseCodes ->
                        errorResponseCodes.forEachIndexed { index, it -> onError(
                            BillingException("Sku ${purchases[index].products.first()} resultCode: $it")) }
                        // onCleared fires only if every consume returned 0; otherwise only the
                        // errors are reported.
                        if (errorResponseCodes.isEmpty()) onCleared()
                    }
            }
        })
    }

    /**
     * Passes every event to the delegate unchanged, except cancellation, which first writes the
     * product's new state into the product list.
     */
    private inner class PurchaseCallbackWrapper(
        private val delegate: PurchaseCallback
    ) : PurchaseCallback {

        override fun onPurchaseCancel(product: BillingProduct) {
            updateProduct(product)
            // A LEGAL product is reported as cancelled; any other legality state is reported as
            // refunded.
            when (product.legalityState) {
                BillingProduct.LegalityState.LEGAL -> { delegate.onPurchaseCancel(product) }
                else -> delegate.onPurchaseRefunded(product)
            }
        }

        override fun onPurchaseSuccess(product: BillingProduct) {
            delegate.onPurchaseSuccess(product)
        }

        override fun onPurchasePending(product: BillingProduct) {
            delegate.onPurchasePending(product)
        }

        override fun onPurchaseRefunded(product: BillingProduct) {
            delegate.onPurchaseRefunded(product)
        }

        override fun onPurchaseError(product: BillingProduct, error: Throwable) {
            delegate.onPurchaseError(product, error)
        }
    }

    /** Puts the product's latest state in place of its entry in the product list. */
    private fun updateProduct(product: BillingProduct) {
        // Matches on both sku and offerIndex. Every match is replaced, and a product with no match
        // is not added.
        products.replaceAll { if (it.sku == product.sku && it.offerIndex == product.offerIndex) product else it }
    }

    override fun verifyPurchase(
        product: BillingProduct,
        onSuccess: (BillingProduct) -> Unit,
        onError: (BillingProduct, Throwable) -> Unit,
    ) {
        // Verification consists of consuming the stored purchase; when the store holds no purchase
        // for the sku, neither callback is invoked.
        productStore.getPurchase(product.sku)?.also { purchase ->
            billingManager.consume(purchase, object : ConsumeResponseListener {
                override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                    if (billingResult.responseCode == 0) {
                        // The purchase is removed from the store only after a consume succeeds, so
                        // after a failed consume it stays there.
                        productStore.removePurchase(product.sku)
                        onSuccess(product)
                    } else onError(product, BillingException("Consume response code: $billingResult"))
                }
            })
        }
    }

    override fun initialize() {
        // An empty catalog leaves the current product list as it is; otherwise the list is
        // replaced wholesale.
        productStore.getProducts()
            .takeIf { it.isNotEmpty() }
            ?.also {
                products.clear()
                products.addAll(it)
            }
    }

    override fun buy(
        product: BillingProduct,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?
    ) {
        // A blank sku throws IllegalArgumentException, while a missing activity is reported
        // through the callback instead of throwing.
        require(product.sku.isNotBlank())
        val activity = getCurrentActivity()
        if (activity == null) purchaseCallback.onPurchaseError(product, MissingActivityException())
        else billingManager.launchPurchaseFlow(activity, product, product.productType.toSkuType(), PurchaseCallbackWrapper(purchaseCallback))
    }

    override fun findProduct(sku: String, offerIndex: Int): BillingProduct? {
        return productStore.findProductOffer(sku, offerIndex)
    }

    override fun containsProduct(product: BillingProduct): Boolean {
        // True when productStore holds a purchase for the sku, whatever the offer.
        return productStore.getPurchase(product.sku) != null
    }

    /**
     * True only after queryAndInit has finished loading purchases.
     */
    override fun isAllReady(): Boolean = initSucceeded

    override fun isAllFailed(): Boolean = initDone

    override fun addListener(listener: ProductsStorage.StorageListener) {
        stateListener = listener
    }

    override fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        // Always reports the result as unhandled.
        return false
    }
}
