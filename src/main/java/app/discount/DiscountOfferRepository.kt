/*
 * Serves one discount offer feature that is fetched once and shared by every method. The first
 * subscriber starts the fetch on the io scheduler, and cache() replays the result to later
 * subscribers. Price lookups turn the feature's subscription ids into billing products through the
 * purchaser, the title reads the feature's period, and a purchase buys the new subscription id and
 * records the outcome in preferences. A failed fetch is logged and replaced by the default
 * feature, so callers never see that error.
 */
package app.discount

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import app.storage.PurchaseCompletion
import com.dradario.integration.features.selrovex.discount.base.DiscountOfferFeature
import prefs.IntegrationPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class DiscountOfferRepository(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : DiscountOfferSource {

    /**
     * Never emits the fetch error, because onErrorReturn swaps it for the default instance.
     */
    private val cachedFeature: Single<DiscountOfferFeature>

    init {
        // The same instance supplies the feature key and serves as the fallback value
        val template = DiscountOfferFeature()
        cachedFeature = featureProvider.get(template.key, DiscountOfferFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<DiscountOfferFeature, DiscountOfferFeature>(template))
            .subscribeOn(Schedulers.io())
            .cache()
    }

    /**
     * Finishes or fails through the emitter handed to PurchaseCompletion.purchase; completion sets
     * the pending flag to true, an error sets it to false.
     */
    override fun buyProduct(purchaseSource: String): Completable {
        return cachedFeature
            .flatMapCompletable { feature ->
                Completable.create { emitter ->
                    PurchaseCompletion.purchase(
                        emitter,
                        purchaser,
                        feature.newSubscriptionId,
                        purchaseSource
                    )
                }
                    .doOnComplete { savePurchasePending(true) }
                    .doOnError { savePurchasePending(false) }
            }
    }

    override fun observeDiscountOffer(): Single<DiscountOfferFeature> {
        return cachedFeature
    }

    override fun observeCurrentPrice(): Single<BillingProduct> {
        // Uses expiredSubscriptionId, while observeOriginalPrice uses newSubscriptionId.
        return cachedFeature
            .flatMap { feature -> purchaser.fetchProduct(feature.expiredSubscriptionId) }
    }

    override fun observeOriginalPrice(): Single<BillingProduct> {
        return cachedFeature
            .flatMap { feature -> purchaser.fetchProduct(feature.newSubscriptionId) }
    }

    override fun observeOfferTitle(): Single<String> {
        return cachedFeature.map { feature -> feature.period }
    }

    private fun savePurchasePending(pending: Boolean) {
        // The single write path to isBundlePurchased in this class.
        preferences.isBundlePurchased = pending
    }
}
