package app.onboarding2

import app.onboarding.model.LowPriceDialogType
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import di.provider.DrumOnboardingNotificationParams
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Data behind the paywall (trial) screens and the low-price dialog: the page, prices and
 * subscriptions, the low-price dialog config and the return-notification setting.
 */
interface OfferModel {
    fun getPage(): Single<OnboardingPage>

    fun setNotificationEnabled(enabled: Boolean)

    fun getNotification(): Maybe<DrumOnboardingNotificationParams>

    fun getPrice(sku: String): Single<String>

    fun getSubscriptionList(): Single<List<SubscriptionInfo>>

    fun getLowPriceSubscription(): Single<SubscriptionInfo>

    fun getPurchaseScreenId(): Single<String>

    fun getSubscriptionId(): Single<String>

    fun getButtonText(): Single<String>

    fun getLowPriceType(): Single<LowPriceDialogType>
}
