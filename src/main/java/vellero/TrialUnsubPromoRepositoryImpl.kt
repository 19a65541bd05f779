/*
 * Backs the promo component with a feature config that is fetched once and cached. Its
 * subscription id is used both to fetch the billing product and to run the purchase, and the
 * purchase outcome is saved to preferences as isBundlePurchased.
 */
package vellero

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import app.storage.PurchaseCompletion
import com.dradario.integration.features.vellero.feature.TrialUnsubPromoFeature
import prefs.IntegrationPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TrialUnsubPromoRepositoryImpl(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferenceStore: IntegrationPreferences
) : TrialUnsubPromoComponent {

    // The same instance provides the lookup key and the fallback value
    private val cachedFeature = TrialUnsubPromoFeature().let { template ->
        featureProvider.get(template.key, TrialUnsubPromoFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<TrialUnsubPromoFeature, TrialUnsubPromoFeature>(template))
            .subscribeOn(Schedulers.io())
            .cache()
    }

    /**
     * Despite its name, this runs the purchase: it waits for the cached feature, then starts
     * PurchaseCompletion when subscribed. Completion stores true and an error stores false.
     */
    override fun getAnalytics(purchaseSource: String): Completable =
        cachedFeature.flatMapCompletable { feature ->
            Completable.create {
                // The emitter is passed along, so this Completable finishes only when
                // PurchaseCompletion signals it.
                PurchaseCompletion.purchase(it, purchaser, feature.subscriptionId, purchaseSource)
            }.doOnComplete {
                setPurchaseFlag(true)
            }.doOnError {
                setPurchaseFlag(false)
            }
        }

    /**
     * All callers share one cached fetch, and provider errors have already been replaced by the
     * default template.
     */
    override fun getFeature(): Single<TrialUnsubPromoFeature> =
        cachedFeature

    override fun getState(): Single<BillingProduct> =
        cachedFeature.flatMap {
            // Not cached, so every getState subscription fetches the product again; the presenter
            // subscribes to it twice.
            purchaser.fetchProduct(it.subscriptionId)
        }

    private fun setPurchaseFlag(isDone: Boolean) {
        preferenceStore.isBundlePurchased = isDone
    }
}
