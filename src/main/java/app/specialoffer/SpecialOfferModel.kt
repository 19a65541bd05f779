/*
 * Supplies the special-offer feature configuration, the billing product it names and the purchase
 * of that product. The feature is loaded once on an io thread and cached. Both productInfo and
 * purchase start from that feature, so every caller sees the same productId. The outcome of a
 * purchase is written to preferences as the bundle-purchased flag.
 */
package app.specialoffer

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import prefs.IntegrationPreferences
import app.storage.PurchaseCompletion
import com.dradario.integration.features.specialoffer.SpecialOfferFeature
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SpecialOfferModel(
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser,
    private val preferences: IntegrationPreferences
) : SpecialOfferRepository {

    /**
     * Completable.create hands the emitter to PurchaseCompletion, which signals completion or
     * error through it. Success stores true and failure stores false.
     */
    override fun purchase(purchaseSource: String): Completable {
        return this.cachedFeature
            .flatMapCompletable {
                Completable.create { completableEmitter: CompletableEmitter ->
                    PurchaseCompletion.purchase(
                        completableEmitter,
                        this.purchaser,
                        it.productId,
                        purchaseSource
                    )
                }.doOnComplete {
                    this.setPurchasing(true)
                }.doOnError {
                    this.setPurchasing(false)
                }
            }
    }

    /**
     * This is a getter, so each access builds a new Single and fetches the product again. The
     * feature lookup underneath stays cached.
     */
    override val productInfo: Single<BillingProduct>
        get() = cachedFeature
            .flatMap { purchaser.fetchProduct(it.productId) }

    /**
     * Called only from the completion and error callbacks in purchase.
     */
    private fun setPurchasing(required: Boolean) {
        preferences.isBundlePurchased = required
    }

    // Falls back to the default feature (the same instance used for its key) when loading fails.
    override val cachedFeature: Single<SpecialOfferFeature> = SpecialOfferFeature().let { template ->
        featureProvider
            .get(template.key, SpecialOfferFeature::class.java)
            .doOnError(ErrorLogger)
            .onErrorReturn { template }
            .subscribeOn(Schedulers.io())
            .cache()
    }
}
