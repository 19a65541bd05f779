package offers

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import app.feature.getFeature
import app.storage.PurchaseCompletion
import com.dradario.integration.features.unsubscribed.UnsubscribedOfferFeature
import preferences.IntegrationPreferences
import qn.Completable
import qn.Single
import qo.Schedulers

class UnsubscribedOfferModel(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : UnsubscribedOfferComponent {

    // Falls back to the default feature instance when loading fails
    private val cachedFeature: Single<UnsubscribedOfferFeature> = featureProvider
        .getFeature(UnsubscribedOfferFeature())
        .subscribeOn(Schedulers.io())
        .cache()

    /**
     * Callers share this cached Single, so the feature is loaded once on the io scheduler however
     * often it is read.
     */
    override val feature get() = cachedFeature

    /**
     * The purchasing flag is set true only once the purchase completes, and false when it errors.
     * A failed feature load leaves the flag as it was.
     */
    override fun getOffer(purchaseSource: String): Completable = cachedFeature
        .flatMapCompletable { feature ->
            Completable.create { emitter ->
                PurchaseCompletion.requestPurchase(emitter, purchaser, feature.productId, purchaseSource)
            }
                .doOnComplete { updatePurchasing(true) }
                .doOnError { updatePurchasing(false) }
        }

    /**
     * Each call fetches the product again. Only the feature lookup is shared.
     */
    override fun getOfferFeatures(): Single<BillingProduct> = cachedFeature
        .flatMap { purchaser.fetchProduct(it.productId) }

    private fun updatePurchasing(purchasing: Boolean) {
        preferences.setPurchasing(purchasing)
    }
}
