/*
 * Onboarding page for a multi-page type: its screenId is the type's config key, and its purchase
 * screen id comes from the type's feature.
 */
package app.messaging

import app.feature.FeatureProvider
import app.onboarding.model.OnboardingType
import io.reactivex.Single

data class CustomMultiPage(private val type: OnboardingType.MultiPage) : OnboardingPage() {

    override val screenId: String = type.configKey

    override fun observeScreenId(featureProvider: FeatureProvider): Single<String> =
        type.provideFeature(featureProvider).map { feature -> feature.purchaseScreenId }
}
