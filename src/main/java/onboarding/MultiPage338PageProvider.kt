/*
 * Builds the onboarding content pages and the trial page shown after them, each exposed as a
 * cached Single. Content pages are read from the OnboardingPageResource entries with no image, and
 * the trial page takes its button text, subscription and line delays from a
 * MultiPage_3_38_OnboardingFeature looked up in FeatureProvider. On a failed lookup the default
 * feature is used, so a page is still emitted.
 */
package onboarding

import android.content.Context
import android.net.Uri
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_OnboardingFeature
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.OnboardingPage as Page
import kotlin.LazyThreadSafetyMode
import io.reactivex.Single
import onboarding.OnboardingPageResource as PageResource338

class MultiPage338PageProvider(
    context: Context,
    featureProvider: FeatureProvider,
) : PagesProvider, TrialPageProvider {

    /**
     * The list is built once, when this lazy is first read, and cache() replays it to every
     * subscriber.
     */
    override val pages: Single<List<Page>> by lazy(LazyThreadSafetyMode.NONE) {
        Single.just(buildPages(context)).cache()
    }

    /**
     * The lazy is unsynchronized; reads are expected from one thread.
     */
    override val trialPage: Single<Page> by lazy(LazyThreadSafetyMode.NONE) {
        val template = MultiPage_3_38_OnboardingFeature()
        // The template's key selects the config; any error is logged and swapped for the template
        // itself, and cache() means the feature provider is queried at most once per built Single.
        featureProvider.get(template.key, MultiPage_3_38_OnboardingFeature::class.java)
                .doOnError(ConsumerAdapter(ErrorLogger))
                .onErrorReturn(FallbackMapper<MultiPage_3_38_OnboardingFeature, MultiPage_3_38_OnboardingFeature>(template))
                .map { buildTrialPage(context, it) as Page }
                .cache()
    }

    /**
     * Every page gets Uri.EMPTY as its image, unlike the 3_36 provider; texts come from each enum
     * entry in its declared order.
     */
    private fun buildPages(context: Context): List<Page> =
        PageResource338.values()
                .map { pageResource ->
                    OnboardingPageData(
                        imageUri = Uri.EMPTY,
                        title = context.getString(pageResource.titleRes),
                        description = context.getString(pageResource.descrRes),
                        btnText = context.getString(pageResource.btnTitleRes),
                        toggleTitle = context.getString(pageResource.toggleTitleRes),
                        underbuttonFirstLine = context.getString(pageResource.underbuttonFirstLineRes),
                        underbuttonSecondLine = context.getString(pageResource.underbuttonSecondLineRes),
                        underbuttonLastLine = context.getString(pageResource.underbuttonThirdLineRes)
                    )
                }

    /**
     * The trial page reuses the 3_32 description and the 3_36 toggle, privacy and last-line string
     * resources, and its page number is fixed at 4.
     */
    private fun buildTrialPage(context: Context, feature: MultiPage_3_38_OnboardingFeature): OnboardingPageData =
        OnboardingPageData(
            imageUri = Uri.EMPTY,
            title = context.getString(StringRes.onboarding_multi_page_trial_title),
            description = context.getString(StringRes.onboarding_multi_page_trial_3_32_description),
            btnText = feature.trialButtonText,
            isTrial = true,
            subscriptions = listOf(feature.subscriptionId to feature.subscriptionPeriod),
            pageNumber = 4,
            toggleTitle = context.getString(StringRes.onboarding_multi_page_3_36_trial_toggle_title),
            underbuttonFirstLine = feature.trialFirstLine,
            underbuttonSecondLine = "",
            underbuttonLastLine = buildPrivacyLine(context),
            underbuttonFirstLineDelay = (feature.firstUnderButtonLineDelay * 1000).toLong(),
            underbuttonSecondLineDelay = (feature.secondUnderButtonLineDelay * 1000).toLong()
        )

    /**
     * Inserts the resolved privacy-policy text into the last-line format string.
     */
    private fun buildPrivacyLine(context: Context): String {
        val privacyText = context.getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        return context.getString(StringRes.onboarding_multi_page_3_36_trial_underbutton_last_line, privacyText)
    }
}
