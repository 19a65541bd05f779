/*
 * Loads the unsubscribed offer feature once and shares it. Its product id is used both to fetch
 * the billing product and to run a purchase, and the purchase outcome is written to preferences.
 */
package offers

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.feature.getFeatureOrTemplate
import app.storage.PurchaseCompletion
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature
import prefs.IntegrationPreferences
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class UnsubscribedOfferModel(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : UnsubscribedOfferComponent {

    // Falls back to the default feature instance when loading fails
    private val cachedFeature: Single<UnsubscribedOfferFeature> = featureProvider
        .getFeatureOrTemplate(UnsubscribedOfferFeature())
        .subscribeOn(Schedulers.io())
        .cache()

    override fun getFeature() = cachedFeature

    /**
     * PurchaseCompletion receives the emitter, so the purchase flow decides when this Completable
     * ends. Success stores true in isBundlePurchased and failure stores false, before the signal
     * is passed on.
     */
    override fun getOffer(purchaseSource: String): Completable = cachedFeature
        .flatMapCompletable { feature ->
            Completable.create { emitter ->
                PurchaseCompletion.purchase(emitter, purchaser, feature.productId, purchaseSource)
            }
                .doOnComplete { updatePurchasing(true) }
                .doOnError { updatePurchasing(false) }
        }

    override fun getOfferFeatures(): Single<BillingProduct> = cachedFeature
        .flatMap { purchaser.fetchProduct(it.productId) }

    private fun updatePurchasing(purchasing: Boolean) {
        preferences.isBundlePurchased = purchasing
    }
}
