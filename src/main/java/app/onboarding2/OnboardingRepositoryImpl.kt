/*
 * Supplies onboarding offer data as RxJava streams built from remote features, the trial page
 * selector and billing lookups. The trial type and its page are fetched once and cached for every
 * later subscriber. Low-price dialog data chains two lookups, first the type feature and then the
 * dialog feature, and is fetched again on each subscription. Billing fetches retry every five
 * seconds on error.
 */
package app.onboarding2

import app.billing4.Purchaser
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import app.onboarding.model.LowPriceDialogType
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding3.OnboardingTypesRepository
import app.messaging.OnboardingPage as OnboardingTrialType
import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogTypeFeature
import com.dradario.integration.features.onboarding.notification.OnboardingNotificationFeature
import di.provider.DrumOnboardingNotificationParams
import onboarding.OnboardingPageSelector
import playback.Playable
import io.reactivex.Maybe
import io.reactivex.Single

internal class OnboardingRepositoryImpl(
    private val featureProvider: FeatureProvider,
    private val prefs: Playable,
    private val pageProvider: OnboardingPageSelector,
    private val purchaser: Purchaser,
    private val onboardingTypesRepository: OnboardingTypesRepository

) : OfferModel {
    /**
     * NONE mode does no locking, and cache() makes all getPage subscribers share one page lookup.
     */
    private val cachedPage by lazy(LazyThreadSafetyMode.NONE) {
        trialType.flatMap(pageProvider::getTrialOffer).cache()
    }

    override fun getPage() = cachedPage

    /**
     * Only the first emitted trial type is used; an empty source becomes an error, which cache()
     * also keeps.
     */
    private val cachedOnboardingTrialType by lazy(LazyThreadSafetyMode.NONE) {
        onboardingTypesRepository.trialTypes.firstOrError().cache()
    }

    val trialType: Single<OnboardingTrialType> get() = cachedOnboardingTrialType

    override fun setNotificationEnabled(enabled: Boolean) {
        prefs.setPlaying(enabled)
        prefs.reset()
    }

    /**
     * Fetch errors are logged and replaced by a default feature, and the result is empty unless
     * enable is true.
     */
    override fun getNotification(): Maybe<DrumOnboardingNotificationParams> =
        OnboardingNotificationFeature().let { feature ->
            featureProvider.get(feature.key, OnboardingNotificationFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturnItem(feature)
        }.filter(NotificationEnableMapper_).map(NotificationMapper_)


    /**
     * Retries have no limit, so a lasting billing failure leaves the Single pending.
     */
    override fun getPrice(sku: String) = purchaser.fetchProduct(sku).retryWhen(PurchaseRetryHandler_).map(PriceMapper_)

    /**
     * concatMap fetches each (sku, period) pair in turn, so two page pairs give two
     * SubscriptionInfo items in page order.
     */
    override fun getSubscriptionList() =
        getPage().map(PageSubscriptionsMapper_).toObservable().flatMapIterable(PairsFlattener_).concatMap {
            loadSubscriptionInfo(it.first, it.second).toObservable()
        }.toList()

    override fun getLowPriceSubscription() =
        lowPriceDialogFeature.flatMap {
            loadSubscriptionInfo(it.subscriptionId, it.subscriptionPeriod)
        }

    override fun getPurchaseScreenId() = lowPriceDialogFeature.map(PurchaseScreenIdMapper_)

    override fun getSubscriptionId() = lowPriceDialogFeature.map(SubscriptionIdMapper_)

    override fun getButtonText() = lowPriceDialogFeature.map(ButtonTextMapper_)

    override fun getLowPriceType(): Single<LowPriceDialogType> =
        lowPriceDialogTypeFeature.map(LowPriceTypeMapper_)

    /**
     * The period comes from the caller, not from billing; only the price is read from the product.
     */
    private fun loadSubscriptionInfo(
        sku: String,
        subscriptionPeriod: String
    ) = purchaser.fetchProduct(sku).retryWhen(SubscriptionRetryHandler_).map {
        SubscriptionInfo(
            price = it.price,
            period = subscriptionPeriod
        )
    }

    /**
     * Built anew on each access; the fetched type decides how the dialog feature is loaded.
     */
    private val lowPriceDialogFeature: Single<LowPriceDialogFeature>
        get() = lowPriceDialogTypeFeature.flatMap { it.type.loadFeature(featureProvider) }

    // Remote feature; errors are logged and replaced by a default instance
    private val lowPriceDialogTypeFeature: Single<LowPriceDialogTypeFeature>
        get() = LowPriceDialogTypeFeature().let { feature ->
            featureProvider.get(feature.key, LowPriceDialogTypeFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturnItem(feature)
        }

}
