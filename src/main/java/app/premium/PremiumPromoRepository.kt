/*
 * Fetches a PremiumPromoFeature from the feature provider on the io scheduler, using a default
 * instance if the fetch fails, and caches it so the first subscriber triggers the lookup and later
 * calls reuse that result. Each query maps the feature to one subscription id and asks the
 * purchaser for that product, while findProduct purchases the active subscription and records the
 * outcome in the preferences flag.
 */
package app.premium

import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.FeatureProvider
import di.IntegrationPreferences
import app.storage.PurchaseCompletion
import com.dradario.promo.newsubscription.base.PremiumPromoFeature
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PremiumPromoRepository(
	featureProvider: FeatureProvider,
	private val purchaser: Purchaser,
	private val preferences: IntegrationPreferences
) : PromoRepository {

	// The same template instance supplies the lookup key and the fallback value on error.
	private val cachedFeature: Single<PremiumPromoFeature> = PremiumPromoFeature().let { template ->
		featureProvider
			.get(template.key, PremiumPromoFeature::class.java)
			.doOnError { it.printStackTrace() }
			.onErrorReturn { template }
			.subscribeOn(Schedulers.io())
			.cache()
	}

	/**
	 * The flag becomes true only after the emitter given to PurchaseCompletion.purchase completes,
	 * and any error resets it to false, clearing an earlier true value.
	 */
	override fun findProduct(purchaseSource: String) =
		cachedFeature
			.flatMapCompletable { feature ->
				Completable
					.create { PurchaseCompletion.purchase(it, purchaser, feature.activeSubscriptionId, purchaseSource) }
					.doOnComplete { savePurchasePending(true) }
					.doOnError { savePurchasePending(false) }
			}

	override fun observeOffers(): Single<BillingProduct> =
		cachedFeature.flatMap { purchaser.fetchProduct(it.expiredSubscriptionId) }

	override fun observeStatus(): Single<BillingProduct> =
		cachedFeature.flatMap { purchaser.fetchProduct(it.fullPriceSubscriptionId) }

	override fun observeErrors(): Single<BillingProduct> =
		cachedFeature.flatMap { purchaser.fetchProduct(it.activeSubscriptionId) }

	override fun observeFeatures(): Single<PremiumPromoFeature> =
		cachedFeature

	private fun savePurchasePending(value: Boolean) {
		preferences.isBundlePurchased = value
	}

}
