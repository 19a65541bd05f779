/*
 * Picks a page-building strategy from the onboarding type's config key and hands it the context
 * and page models to turn into page views. The context and type are fixed at construction, and
 * createPages looks up the strategy again on every call.
 */
package onboarding2

import android.content.Context
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import app.onboarding4.OnboardingPageViewFactory
import onboarding3.OnboardingPageFactory as MultiPage330PagesFactory
import app.onboarding5.OnboardingPageFactory as MultiPage332PagesFactory
import onboarding4.OnboardingPageFactory as MultiPage333PagesFactory
import onboarding5.MultiPageViewFactory
import onboarding6.MultiPageViewFactory as MultiPage338PagesFactory
import onboarding8.OnboardingPageMapper
import app.onboarding6.OnboardingPageFactory as MultiPage342PagesFactory
import onboarding9.OnboardingViewFactory

class OnboardingPageFactory(
    private val context: Context,
    private val onboardingType: OnboardingType
) {

    /**
     * Maps a config key string to one of nine strategy objects, each of which implements
     * createPages(context, pages); an unmatched key throws IllegalArgumentException, whose message
     * reports the constructor's onboardingType property rather than the key string passed in.
     */
    private fun resolvePageStrategy(
        onboardingType: String
    ): OnboardingPagesFactory = when (onboardingType) {
        OnboardingType.MultiPage.MultiPage3_26.configKey -> OnboardingPageViewFactory
        OnboardingType.MultiPage.MultiPage3_30.configKey -> MultiPage330PagesFactory
        OnboardingType.MultiPage.MultiPage3_32.configKey -> MultiPage332PagesFactory
        OnboardingType.MultiPage.MultiPage3_33.configKey -> MultiPage333PagesFactory
        OnboardingType.MultiPage.MultiPage3_36.configKey -> MultiPageViewFactory
        OnboardingType.MultiPage.MultiPage3_38.configKey -> MultiPage338PagesFactory
        OnboardingType.MultiPage.MultiPage3_38_2.configKey -> OnboardingPageMapper
        OnboardingType.MultiPage.MultiPage3_42.configKey -> MultiPage342PagesFactory
        OnboardingType.MultiPage.MultiPage3_47.configKey -> OnboardingViewFactory
        else -> throw IllegalArgumentException("Unknown onboarding type ${this.onboardingType}")
    }

    fun createPages(pages: List<OnboardingPage>): List<OnboardingPageView> {
        // Because the lookup happens here and not in the constructor, an unsupported type fails
        // only when pages are first requested.
        return resolvePageStrategy(onboardingType = onboardingType.configKey).createPages(context, pages)
    }

}
