package offer

import com.dradario.integration.features.specialoffer.SpecialOfferFeature

import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider

import di.MultisubscriptionCheck

import rx.d_2

import preferences.IntegrationPreferences

import qn.w_2

import qo.a_2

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
     * Reduces the special offer feature to its enable flag, with errors passed to ErrorLogger and
     * a default template given to FallbackMapper.
     */
    private val featureEnabled: w_2<Boolean> =
        SpecialOfferFeature().let { template ->
            featureProvider.get(template.key, SpecialOfferFeature::class.java)
                .m(ErrorLogger::logError)
                .A(FallbackMapper(template))
                .y(EnableSelector::invoke)
                .G(a_2.c())
                .f()
        }

    /**
     * The premium result comes first, matching the order PremiumGate destructures.
     */
    private val offerVisible: w_2<Boolean> = d_2.a(fetchIsPremiumUseCase(), featureEnabled)
        .y(PremiumGate(prefs)::invoke)
        .G(a_2.c())

    override fun observe(): w_2<Boolean> {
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
            // The closed flag is read on every emission, not once at construction.
            return isEnable && !isPremium && !prefs.isWasSpecialOfferClosed
        }
    }
}
