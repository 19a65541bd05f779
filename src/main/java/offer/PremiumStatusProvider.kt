/*
 * Combines a premium check, a remote feature flag and a stored "offer closed" flag into one
 * Single. featureEnabled feeds offerVisible, which observe() returns.
 */
package offer

import com.dradario.integration.features.specialoffer.SpecialOfferFeature

import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider

import di.MultisubscriptionCheck

import io.reactivex.rxkotlin.Singles

import prefs.IntegrationPreferences

import io.reactivex.Single

import io.reactivex.schedulers.Schedulers

/**
 * Emits whether the onboarding special offer may be shown:
 *
 * - the special offer feature is enabled;
 * - the user is not premium;
 * - the offer has not been closed before.
 */
class PremiumStatusProvider(
    prefs: IntegrationPreferences,
    fetchIsPremiumUseCase: MultisubscriptionCheck,
    featureProvider: FeatureProvider
) : PremiumStateSource {

    /**
     * Fetches the feature by the template's key. Errors are logged and mapped through
     * FallbackMapper with the template. cache() runs the fetch once and replays its result to
     * every later subscriber.
     */
    private val featureEnabled: Single<Boolean> =
        SpecialOfferFeature().let { template ->
            featureProvider.get(template.key, SpecialOfferFeature::class.java)
                .doOnError(ErrorLogger::logError)
                .onErrorReturn(FallbackMapper<SpecialOfferFeature, Any>(template))
                .map(EnableSelector::invoke)
                .subscribeOn(Schedulers.io())
                .cache()
        }

    /**
     * Not cached, so each subscription to observe() reruns the premium check. The zip order makes
     * the pair (isPremium, isEnable), which the gate destructures. An error from the premium check
     * reaches the subscriber.
     */
    private val offerVisible: Single<Boolean> = Singles.zip(fetchIsPremiumUseCase(), featureEnabled)
        .map(PremiumGate(prefs)::invoke)
        .subscribeOn(Schedulers.io())

    override fun observe(): Single<Boolean> {
        return offerVisible
    }

    private object EnableSelector : (SpecialOfferFeature) -> Boolean {
        override fun invoke(it: SpecialOfferFeature) = it.enable
    }

    private class PremiumGate(
        private val prefs: IntegrationPreferences
    ) : (Pair<Boolean, Boolean>) -> Boolean {
        override fun invoke(pair: Pair<Boolean, Boolean>): Boolean {
            val (isPremium, isEnable) = pair
            // The closed flag is read when the gate runs, so a closed offer is seen on the next
            // subscription.
            return isEnable && !isPremium && !prefs.getWasSpecialOfferClosed()
        }
    }
}
