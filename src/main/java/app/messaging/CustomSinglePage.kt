/*
 * Onboarding page for a single-page type, keyed by the type's config key, whose purchase screen id
 * is read from the type's feature.
 */
package app.messaging

import app.feature.FeatureProvider
import app.onboarding.model.OnboardingType
import io.reactivex.Single

data class CustomSinglePage(
    private val type: OnboardingType.SinglePage
) : OnboardingPage() {

    override val screenId: String = type.configKey

    override fun observeScreenId(featureProvider: FeatureProvider): Single<String> {
        return type
            .provideFeature(featureProvider)
            .map { it.purchaseScreenId }
    }
}
