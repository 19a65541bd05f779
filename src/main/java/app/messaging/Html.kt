/*
 * Onboarding page for a web URL with a fixed screenId, the URL as displayId, and a constant
 * purchase screen id emitted at once.
 */
package app.messaging

import app.feature.FeatureProvider
import io.reactivex.Single

data class Html(val url: String) : OnboardingPage() {

    override val screenId: String = "html"

    override fun observeScreenId(featureProvider: FeatureProvider): Single<String> {
        return Single.just(PURCHASE_SCREEN_ID)
    }

    override val displayId: String
        get() = url

    companion object {
        private const val PURCHASE_SCREEN_ID = "invalid_html_id"
    }
}
