package offers

import analytics4.PurchaseAnalytics
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.onboarding3.PurchaseScreenIdManager
import io.reactivex.Observable
import io.reactivex.Single

/** Remote config answering one feature by its key. */
class OneFeature(private val key: String, private val feature: Any) : FeatureProvider {
    override fun <T> get(key: String, clazz: Class<T>): Single<T> =
        if (key == this.key) Single.just(clazz.cast(feature)!!) else Single.error(NoSuchElementException(key))
}

/** Store: prices by sku; every purchase goes through. */
class Store(private val prices: Map<String, String>) : Purchaser {
    val bought = mutableListOf<Pair<String, String>>()
    override fun onReady(f: () -> Unit) = f()
    override fun isPurchased(): Observable<Boolean> = Observable.just(false)
    override fun isConnected(): Observable<Boolean> = Observable.just(true)
    override fun fetchProduct(sku: String): Single<BillingProduct> = Single.just(BillingProduct(sku, price = prices.getValue(sku)))
    override fun disconnect() {}
    override fun purchase(sku: String, flow: String, success: () -> Unit, cancel: (BillingProduct, Throwable) -> Unit) {
        bought += sku to flow
        success()
    }
    override fun tryToReInitPurchaser(success: () -> Unit, error: (Throwable) -> Unit, r: Boolean) = success()
    override fun observeState(): Observable<Unit> = Observable.never()
}

class Tracking : PurchaseAnalytics, PurchaseScreenIdManager {
    val events = mutableListOf<String>()
    override fun trackPurchase(skuList: List<String>, source: String) { events += "shown $skuList $source" }
    override fun resetPreferences() { events += "bought" }
    override fun recordScreenId(value: String) { events += "screen $value" }
    override fun getPurchaseScreenId(): String? = null
}
