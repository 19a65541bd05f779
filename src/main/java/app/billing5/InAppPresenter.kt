/*
 * Turns Play billing events into three Rx streams: premium, seeded from the stored purchase flag;
 * connected, starting false; and state, a bare tick emitted whenever the connection outcome
 * becomes known. Lifecycle calls record the activity, and once promo products exist tryToReInit
 * builds a PurchaseManager and connects it. The manager's onReady and onError then update the
 * streams and run queued onReady actions. purchase stores the caller's callbacks in pending, and
 * the onPurchase callbacks run the matching one and then clear it.
 */
package app.billing5

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.billing.ActivityProvider
import app.billing.BillingException
import app.billing.BillingProduct
import app.billing.PurchaseCallback
import app.billing.PurchaseManager
import app.billing.PurchaserInitListener
import app.billing.ProductsStorage
import app.component2.ActivityCallbacks
import app.feature.FeatureProvider
import app.purchase3.PurchaseAnalyst
import app.storage.ErrorListener
import app.subscription.SubscriptionChecker
import billing.BillingClientImpl
import di.IntegrationPreferences
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import purchase.bridge.PurchaseAnalystAdapter

/**
 * The app's purchaser: a PurchaseManager over the Google Play billing client, built once the main
 * activity is created, for the promo products it is given. Premium comes from a purchase that passed
 * the client's licence check (onPurchaseSuccess), the stored purchase flag it sets, or the subscription server.
 */
class InAppPresenter(
    private val preferences: IntegrationPreferences,
    private val analyst: PurchaseAnalyst,
    featureProvider: FeatureProvider,
    private val errorReporter: ErrorListener,
    private val activateSubscriptionUseCase: PurchaseSubscriptionUseCase,
    private val isPremiumUseCase: SubscriptionChecker
) : InAppPurchaser, IGooglePurchaser, ActivityProvider, PurchaserInitListener, PurchaseCallback {

    var purchaser: PurchaseManager<BillingClientImpl>? = null
        private set

    override var activity: Activity? = null
        private set

    private var products: Set<BillingProduct> = emptySet()
    private val readyActions = mutableListOf<() -> Unit>()
    private val premium = BehaviorSubject.createDefault(preferences.isBundlePurchased)
    private val connected = BehaviorSubject.createDefault(false)
    private val state = BehaviorSubject.create<Unit>()
    /**
     * Holds the success and cancel callbacks of the latest purchase call. A newer purchase
     * overwrites them.
     */
    private var pending: Pair<() -> Unit, (BillingProduct?, Throwable?) -> Unit>? = null

    fun tryToReInit(onSuccess: () -> Unit, onError: (Throwable) -> Unit, purchaseOnce: Boolean) {
        // With purchaseOnce set, a connected manager is reused and onSuccess runs at once.
        // Otherwise a new manager replaces any old one, so setNamedPromos, which passes false,
        // always rebuilds it.
        if (purchaseOnce && connected.value == true && purchaser != null) return onSuccess()
        val app = activity?.application ?: return onError(IllegalStateException("no activity"))
        if (products.isEmpty()) return onError(IllegalStateException("no products to sell"))
        // No licence key ships with the app: the client's purchase check fails without one.
        val manager = PurchaseManager(
            app, BillingClientImpl(app, "", false, this), products.toList(), this, eventListener, this
        )
        purchaser = manager
        manager.connect({ onSuccess() }, { onError(it) })
    }

    override fun onReady(f: () -> Unit) {
        // Actions queued while disconnected run in order on the next onReady and are then removed.
        if (connected.value == true) f() else readyActions.add(f)
    }

    override fun isPurchased(): Observable<Boolean> = premium

    override fun isConnected(): Observable<Boolean> = connected

    override fun observePremium(): Observable<Boolean> = premium

    override fun observeState(): Observable<Unit> = state

    /**
     * The product is looked up only on subscription. A missing purchaser and an unknown sku both
     * fail with NoSuchElementException.
     */
    override fun fetchProduct(sku: String): Single<BillingProduct> = Single.fromCallable {
        purchaser?.getStoreResolver()?.findProduct(sku, 0) ?: throw NoSuchElementException(sku)
    }

    /**
     * Only the reference is dropped and the streams are updated; nothing is called on the manager
     * itself.
     */
    override fun disconnect() {
        purchaser = null
        connected.onNext(false)
        state.onNext(Unit)
    }

    override fun purchase(
        sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct?, Throwable?) -> Unit
    ) {
        val manager = purchaser ?: return cancel(null, IllegalStateException("purchaser is not inited"))
        val product = manager.getStoreResolver().findProduct(sku, 0)
            ?: return cancel(null, NoSuchElementException(sku))
        pending = success to cancel
        manager.buy(product, this, flow)
    }

    override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) =
        tryToReInit(success, error, r)

    override fun setNamedPromos(promos: Set<BillingProduct>) {
        // Set equality means sending the same products again does not rebuild the purchaser.
        // Without an activity the products are only stored until onComponentAttached uses them.
        if (promos == products) return
        products = promos
        if (activity != null) tryToReInit({}, { errorReporter.onError(it) }, false)
    }

    override fun onReady() {
        connected.onNext(true)
        // The queue is copied and cleared before running. An action that calls onReady(f) then
        // sees connected as true and runs f directly.
        readyActions.toList().also { readyActions.clear() }.forEach { it() }
        // Premium is rechecked off the main thread on every connect. Because of the short-circuit,
        // the server is asked only when no purchase is stored.
        Single.fromCallable { preferences.isBundlePurchased || isPremiumUseCase.isSubscribed() }
            .subscribeOn(Schedulers.io())
            .subscribe({ premium.onNext(it) }, { errorReporter.onError(it) })
        state.onNext(Unit)
    }

    override fun onError(error: Throwable) {
        connected.onNext(false)
        errorReporter.onError(error)
        state.onNext(Unit)
    }

    override fun onStorageError(storage: ProductsStorage, error: Throwable) = errorReporter.onError(error)

    override fun onPurchaseSuccess(product: BillingProduct) {
        preferences.isBundlePurchased = true
        premium.onNext(true)
        // Only subscriptions are registered with the server; a one-time product just sets the
        // stored flag.
        if (product.isSubscription()) {
            activateSubscriptionUseCase(product.sku, product.purchaseToken)
                .subscribeOn(Schedulers.io())
                .subscribe({ analyst.logSubscriptionActivated() }, { errorReporter.onError(it) })
        }
        pending?.first?.invoke()
        pending = null
    }

    override fun onPurchaseCancel(product: BillingProduct) {
        // The buyers' cancel callbacks take the cause as non-null (they print or wrap it).
        pending?.second?.invoke(product, BillingException("purchase of ${product.sku} cancelled"))
        pending = null
    }

    override fun onPurchasePending(product: BillingProduct) = Unit

    override fun onPurchaseRefunded(product: BillingProduct) {
        // A refund clears premium and then reuses the cancel path, so a pending buyer gets a
        // BillingException.
        preferences.isBundlePurchased = false
        premium.onNext(false)
        // The client reports a refused or cancelled buy of a product it has not found legal as a refund.
        onPurchaseCancel(product)
    }

    override fun onPurchaseError(product: BillingProduct, error: Throwable) {
        pending?.second?.invoke(product, error)
        pending = null
    }

    /** The purchaser is built once both the activity and the promo products are known. */
    override fun onComponentAttached(component: ActivityCallbacks) {
        activity = component as? Activity
        // With no purchaser and some products, a manager is built. The true purchaseOnce has no
        // effect here because purchaser is null.
        if (purchaser == null && products.isNotEmpty()) tryToReInit({}, { errorReporter.onError(it) }, true)
        // Nothing to sell (no products in the config): the state is known, not connected.
        else if (products.isEmpty()) state.onNext(Unit)
    }

    override fun onComponentCreated(component: ActivityCallbacks) = onComponentAttached(component)

    override fun onStart() = Unit

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Lets the manager finish the buy flow. A result that arrives after disconnect is dropped
        // because purchaser is then null.
        purchaser?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() = Unit

    override fun onDestroy() {
        // Only the activity reference is cleared; the manager and its connection state stay as
        // they are.
        activity = null
    }

    override fun onSaveInstanceState(bundle: Bundle) = Unit

    /** Reports the purchase flow to the purchase analyst. */
    private val eventListener = PurchaseAnalystAdapter(analyst)
}
