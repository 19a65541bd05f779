package onboarding2

import android.content.Context
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import app.onboarding4.OnboardingPageViewFactory
import multipage330.MultiPage330PagesFactory
import multipage332.MultiPage332PagesFactory
import multipage333.MultiPage333PagesFactory
import multipage336.MultiPageViewFactory
import multipage338.MultiPage338PagesFactory
import onboarding8.OnboardingPageMapper
import multipage342.MultiPage342PagesFactory
import onboarding9.OnboardingViewFactory

class OnboardingPageFactory(
    private val context: Context,
    private val onboardingType: OnboardingType
) {

    /**
     * Unknown keys throw. The adapter builds its pages when it is created, so an unsupported type
     * fails at adapter construction. The message prints the onboardingType property, not this
     * shadowing string parameter.
     */
    private fun resolvePageStrategy(
        onboardingType: String
    ): OnboardingPagesFactory = when (onboardingType) {
        // Matching is by configKey string. If two types shared a key, the first branch would win.
        OnboardingType.MultiPage.MultiPage3_26.configKey -> OnboardingPageViewFactory.instance
        OnboardingType.MultiPage.MultiPage3_30.configKey -> MultiPage330PagesFactory.instance
        OnboardingType.MultiPage.MultiPage3_32.configKey -> MultiPage332PagesFactory.instance
        OnboardingType.MultiPage.MultiPage3_33.configKey -> MultiPage333PagesFactory.instance
        OnboardingType.MultiPage.MultiPage3_36.configKey -> MultiPageViewFactory.instance
        OnboardingType.MultiPage.MultiPage3_38.configKey -> MultiPage338PagesFactory.instance
        OnboardingType.MultiPage.MultiPage3_38_2.configKey -> OnboardingPageMapper.instance
        OnboardingType.MultiPage.MultiPage3_42.configKey -> MultiPage342PagesFactory.instance
        OnboardingType.MultiPage.MultiPage3_47.configKey -> OnboardingViewFactory.instance
        else -> throw IllegalArgumentException("Unknown onboarding type ${this.onboardingType}")
    }

    fun createPages(pages: List<OnboardingPage>): List<OnboardingPageView> {
        return resolvePageStrategy(onboardingType = onboardingType.configKey).createPages(context, pages)
    }

}
