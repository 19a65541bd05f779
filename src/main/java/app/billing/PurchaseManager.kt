/*
 * Specializes the billing controller for resolvers based on BaseStoreResolver, keeping a typed
 * reference so activity results can be forwarded to the resolver. A secondary constructor builds
 * the preference-backed cancel and subscription stores from a context. Callers then supply only
 * the resolver, products, listeners and callback.
 */
package app.billing

import android.content.Context
import android.content.Intent
import purchase.analytics.PurchaseEventListener

/**
 * Purchaser backed by a [BaseStoreResolver] that also forwards activity results to it.
 */
class PurchaseManager<T : BaseStoreResolver>(
    cancelStorage: PurchaseStateStore,

    private val androidStoreResolver: T,
    /**
     * Products for purchases
     */
    products: List<BillingProduct>,

    purchaserInitListener: PurchaserInitListener,

    inappLogger: PurchaseEventListener,

    activeSubscriptionStorage: ActiveSubscriptionStorage,

    purchaseNotificationCallback: PurchaseCallback,

    additionalProductsStorage: ProductsStorage?
) : BillingController<T>(
    cancelStorage, androidStoreResolver, products, purchaserInitListener, inappLogger,
    activeSubscriptionStorage,
    purchaseNotificationCallback, additionalProductsStorage
) {

    /**
     * Omitting the extra storage leaves the composite with the resolver alone.
     */
    constructor(
        context: Context,
        androidStoreResolver: T,
        products: List<BillingProduct>,
        purchaserInitListener: PurchaserInitListener,
        inappLogger: PurchaseEventListener,
        purchaseNotificationCallback: PurchaseCallback,
        additionalProductsStorage: ProductsStorage? = null
    ) : this(
        CancelPurchaseStorage(context),
        androidStoreResolver,
        products, purchaserInitListener, inappLogger,
        SharedPrefsSubscriptionStorage(context),
        purchaseNotificationCallback, additionalProductsStorage
    )

    /**
     * Returns whatever the resolver returns; nothing else handles the result here.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return androidStoreResolver.handleActivityResult(
            requestCode, resultCode, data
        )
    }
}
