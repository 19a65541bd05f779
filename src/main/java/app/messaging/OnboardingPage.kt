/*
 * Sealed set of onboarding pages chosen from a config id string. Each page exposes a synchronous
 * screenId and an asynchronous observeScreenId that resolves the purchase screen id through a
 * FeatureProvider. displayId falls back to screenId unless a page overrides it, as Html and
 * MultiPage336Page do. The Factory companion maps known config keys to single-page, multi-page or
 * HTML pages and returns MultiPage336Page for any other id.
 */
package app.messaging

import app.feature.FeatureProvider
import app.onboarding.model.OnboardingType
import io.reactivex.Single

sealed class OnboardingPage {

    abstract val screenId: String

    abstract fun observeScreenId(featureProvider: FeatureProvider): Single<String>

    open val displayId: String get() = screenId

    companion object Factory {
        fun default(): OnboardingPage = MultiPage336Page

        /**
         * htmlUrl is read only for the "html" id; for example, create("html", url) gives
         * Html(url), while an unrecognised id gives the default page.
         */
        fun create(onboardingId: String, htmlUrl: String = ""): OnboardingPage {
            // Branches are tested in order, so if two types shared a config key, the one listed
            // first would win.
            return when (onboardingId) {
                OnboardingType.SinglePage.SinglePage3_30.configKey ->
                    CustomSinglePage(OnboardingType.SinglePage.SinglePage3_30)
                OnboardingType.MultiPage.MultiPage3_30.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_30)
                OnboardingType.MultiPage.MultiPage3_32.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_32)
                OnboardingType.MultiPage.MultiPage3_33.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_33)
                OnboardingType.MultiPage.MultiPage3_26.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_26)
                OnboardingType.MultiPage.MultiPage3_36.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_36)
                OnboardingType.MultiPage.MultiPage3_38.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_38)
                OnboardingType.MultiPage.MultiPage3_38_2.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_38_2)
                OnboardingType.MultiPage.MultiPage3_42.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_42)
                OnboardingType.MultiPage.MultiPage3_47.configKey ->
                    CustomMultiPage(OnboardingType.MultiPage.MultiPage3_47)
                "html" -> Html(htmlUrl)
                else -> default()
            }
        }
    }
}
