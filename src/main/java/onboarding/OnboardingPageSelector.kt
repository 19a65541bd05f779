/*
 * Picks the onboarding page source for a configured onboarding type or trial offer and returns its
 * pages as RxJava Singles. Multi-page types are matched by config key against nine injected
 * providers. Each of these providers must serve as both a PagesProvider and a TrialPageProvider,
 * since both lookups return it. Single-page and HTML trial offers go to their own sources. An
 * unrecognized key fails at once with IllegalArgumentException rather than through the Single.
 */
package onboarding

import app.messaging.CustomMultiPage
import app.messaging.CustomSinglePage
import app.messaging.Html
import app.messaging.OnboardingPage as PurchaseScreenMessagingType
import app.onboarding.attribution.EmptyHtmlPageSource
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingType
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_26
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_30
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_32
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_33
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_36
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_38
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_38_2
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_42
import app.onboarding.model.OnboardingType.MultiPage.MultiPage3_47
import io.reactivex.Single

class OnboardingPageSelector(
    private val singlePageObPageProvider: SinglePageOnboardingSource,
    private val multiPageObPageProvider_3_26: LegacyTrialPagesProvider, // 3.26
    private val multiPageObPageProvider_3_30: MultiPage330OnboardingSource, // 3.30
    private val multiPageObPageProvider_3_32: MultiPage332OnboardingSource, // 3.32
    private val multiPageObPageProvider_3_33: MultiPage333OnboardingSource, // 3.33
    private val multiPageObPageProvider_3_36: MultiPage336PageProvider, // 3.36
    private val multiPageObPageProvider_3_38: MultiPage338PageProvider, // 3.38
    private val multiPageObPageProvider_3_38_2: MultiPageOnboardingRepository, // 3.38_2
    private val multiPageObPageProvider_3_42: PurchasableOnboardingRepository, // 3.42
    private val multiPageObPageProvider_3_47: TrialPagesProvider, // 3.47
) {
    /**
     * Compares the string with each MultiPage configKey in turn, and any other key throws. Adding
     * a MultiPage type therefore needs a branch both here and in selectTrialProvider.
     */
    private fun selectPageProvider(type: String): PagesProvider {
        return when (type) {
            MultiPage3_26.configKey -> multiPageObPageProvider_3_26
            MultiPage3_30.configKey -> multiPageObPageProvider_3_30
            MultiPage3_32.configKey -> multiPageObPageProvider_3_32
            MultiPage3_33.configKey -> multiPageObPageProvider_3_33
            MultiPage3_36.configKey -> multiPageObPageProvider_3_36
            MultiPage3_38.configKey -> multiPageObPageProvider_3_38
            MultiPage3_38_2.configKey -> multiPageObPageProvider_3_38_2
            MultiPage3_42.configKey -> multiPageObPageProvider_3_42
            MultiPage3_47.configKey -> multiPageObPageProvider_3_47
            else -> throw IllegalArgumentException("Unknown onboarding type $type")
        }
    }

    /**
     * Uses the same key table as selectPageProvider but is typed for trial pages. The two tables
     * must list the same keys, or a type could load its pages yet fail on its trial offer.
     */
    private fun selectTrialProvider(type: String): TrialPageProvider {
        return when (type) {
            MultiPage3_26.configKey -> multiPageObPageProvider_3_26
            MultiPage3_30.configKey -> multiPageObPageProvider_3_30
            MultiPage3_32.configKey -> multiPageObPageProvider_3_32
            MultiPage3_33.configKey -> multiPageObPageProvider_3_33
            MultiPage3_36.configKey -> multiPageObPageProvider_3_36
            MultiPage3_38.configKey -> multiPageObPageProvider_3_38
            MultiPage3_38_2.configKey -> multiPageObPageProvider_3_38_2
            MultiPage3_42.configKey -> multiPageObPageProvider_3_42
            MultiPage3_47.configKey -> multiPageObPageProvider_3_47
            else -> throw IllegalArgumentException("Unknown onboarding type $type")
        }
    }

    /**
     * The provider is chosen before the Single is returned, so an unknown key throws from this
     * call itself, not as a Single error.
     */
    fun getPages(onboardingType: OnboardingType): Single<List<OnboardingPage>> {
        return selectPageProvider(onboardingType.configKey).pages
    }

    /**
     * Html builds a new EmptyHtmlPageSource on each call, and CustomSinglePage uses the
     * single-page source. Every other type, CustomMultiPage included, treats its screenId as a
     * multi-page config key: a screenId equal to MultiPage3_42.configKey yields the 3.42
     * provider's trialPage.
     */
    fun getTrialOffer(trialType: PurchaseScreenMessagingType): Single<OnboardingPage> {
        return when (trialType) {
            is Html -> EmptyHtmlPageSource()
            is CustomSinglePage -> singlePageObPageProvider
            is CustomMultiPage -> selectTrialProvider(trialType.screenId)
            else -> selectTrialProvider(trialType.screenId)
        }.trialPage
    }
}
