/*
 * Singleton page that the factory returns as its default, with fixed screen and display ids; its
 * purchase screen id comes from the 3_36 multi-page feature, with a local fallback.
 */
package app.messaging

import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_36_OnboardingFeature
import io.reactivex.Single

object MultiPage336Page : OnboardingPage() {

    private const val DEFAULT_ID = "default"
    private const val MULTI_PAGE_ID = "onboarding_multi_page_3_36"

    override val screenId: String
        get() = DEFAULT_ID

    override val displayId: String
        get() = MULTI_PAGE_ID

    override fun observeScreenId(featureProvider: FeatureProvider): Single<String> {
        // A freshly built feature supplies the lookup key and also serves as the fallback whose
        // purchaseScreenId is emitted if the provider call fails.
        val featureObject = MultiPage_3_36_OnboardingFeature()

        // Provider errors are logged and then replaced by the local feature, so they do not reach
        // the subscriber.
        return featureProvider.get(
            featureObject.key,
            MultiPage_3_36_OnboardingFeature::class.java
        ).doOnError { error ->
            ErrorLogger.logError(error)
        }.onErrorReturn { featureObject }
            .map { it.purchaseScreenId }
    }
}
