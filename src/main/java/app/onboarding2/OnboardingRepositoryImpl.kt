package app.onboarding2

import app.billing4.Purchaser
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import app.onboarding.model.LowPriceDialogType
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding3.OnboardingTypesRepository
import app.trial.OnboardingTrialType
import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogFeature
import com.dradario.integration.features.onboarding.feature.lowprice.LowPriceDialogTypeFeature
import com.dradario.integration.features.onboarding.notification.OnboardingNotificationFeature
import di.provider.DrumOnboardingNotificationParams
import onboarding.OnboardingPageSelector
import playback.Playable
import qn.w_2

internal class OnboardingRepositoryImpl(
    private val featureProvider: FeatureProvider,
    private val prefs: Playable,
    private val pageProvider: OnboardingPageSelector,
    private val purchaser: Purchaser,
    private val onboardingTypesRepository: OnboardingTypesRepository

) : OfferModel {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so first access must happen on one thread. After
     * that, every getPage() returns this one instance built from trialType.
     */
    private val cachedPage by lazy(LazyThreadSafetyMode.NONE) {
        trialType.r(pageProvider::getTrialOffer).f()
    }

    override fun getPage() = cachedPage

    /**
     * Built once per repository, so trialType always hands back the same instance.
     */
    private val cachedOnboardingTrialType by lazy(LazyThreadSafetyMode.NONE) {
        onboardingTypesRepository.observeTrialType().E().f()
    }

    val trialType: w_2<OnboardingTrialType> get() = cachedOnboardingTrialType

    override fun setNotificationEnabled(enabled: Boolean) {
        prefs.setPlaying(enabled)
        prefs.reset()
    }

    /**
     * A fresh default feature per call gives both the lookup key and the fallback value.
     */
    override fun getNotification(): w_2<DrumOnboardingNotificationParams> =
        OnboardingNotificationFeature().let { feature ->
            featureProvider.get(feature.key, OnboardingNotificationFeature::class.java)
                .m(ConsumerAdapter(ErrorLogger))
                .A(FallbackMapper(feature))
        }.q(NotificationEnableMapper_).i(NotificationMapper_).t()


    /**
     * On failure, PurchaseRetryHandler_ waits 5 seconds before resubscribing.
     */
    override fun getPrice(sku: String) = purchaser.fetchProduct(sku).C(PurchaseRetryHandler_).y(PriceMapper_)

    /**
     * Each page subscription is an (sku, period) pair, and each pair loads one SubscriptionInfo.
     */
    override fun getSubscriptionList() =
        getPage().y(PageSubscriptionsMapper_).L().L(PairsFlattener_).F {
            loadSubscriptionInfo(it.first, it.second).L()
        }.y0()

    override fun getLowPriceSubscription() =
        lowPriceDialogFeature.r {
            loadSubscriptionInfo(it.subscriptionId, it.subscriptionPeriod)
        }

    override fun getPurchaseScreenId() = lowPriceDialogFeature.y(PurchaseScreenIdMapper_)

    override fun getSubscriptionId() = lowPriceDialogFeature.y(SubscriptionIdMapper_)

    override fun getButtonText() = lowPriceDialogFeature.y(ButtonTextMapper_)

    override fun getLowPriceType(): w_2<LowPriceDialogType> =
        lowPriceDialogTypeFeature.y(LowPriceTypeMapper_)

    /**
     * Only the price comes from billing; the period is passed through from the caller.
     */
    private fun loadSubscriptionInfo(
        sku: String,
        subscriptionPeriod: String
    ) = purchaser.fetchProduct(sku).C(SubscriptionRetryHandler_).y {
        SubscriptionInfo(
            price = it.price,
            subscriptionPeriod = subscriptionPeriod
        )
    }

    /**
     * This getter is not cached, so each read fetches the type feature again and loads the dialog
     * feature that type selects.
     */
    private val lowPriceDialogFeature: w_2<LowPriceDialogFeature>
        get() = lowPriceDialogTypeFeature.r { it.type.loadFeature(featureProvider) }

    // Remote feature; errors are logged and replaced by a default instance
    private val lowPriceDialogTypeFeature: w_2<LowPriceDialogTypeFeature>
        get() = LowPriceDialogTypeFeature().let { feature ->
            featureProvider.get(feature.key, LowPriceDialogTypeFeature::class.java)
                .m(ConsumerAdapter(ErrorLogger))
                .A(FallbackMapper(feature))
        }

}
