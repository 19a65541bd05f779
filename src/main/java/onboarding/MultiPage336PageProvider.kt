/*
 * Supplies the onboarding content pages and one closing trial page as Rx Singles for the
 * PagesProvider and TrialPageProvider roles. Content pages come from the OnboardingPageResource
 * entries, resolved to strings and drawable URIs, while the trial page mixes fixed resources with
 * values from a MultiPage_3_36_OnboardingFeature fetched through FeatureProvider. Both properties
 * are lazy and cached, so building or fetching happens on first access and later subscribers
 * replay that result.
 */
package onboarding

import android.content.Context
import app.feature.ConsumerAdapter
import app.feature.DrawableIds
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_36_OnboardingFeature
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.OnboardingPage as Page
import kotlin.LazyThreadSafetyMode
import io.reactivex.Single
import onboarding.OnboardingPageResource as PageResource336

class MultiPage336PageProvider(
    context: Context,
    featureProvider: FeatureProvider,
) : PagesProvider, TrialPageProvider {

    /**
     * buildPages runs when this lazy is first read, not on subscribe, because Single.just takes a
     * ready value; the NONE mode puts no lock around that first read.
     */
    override val pages: Single<List<Page>> by lazy(LazyThreadSafetyMode.NONE) {
        Single.just(buildPages(context)).cache()
    }

    override val trialPage: Single<Page> by lazy(LazyThreadSafetyMode.NONE) {
        // A default-constructed feature supplies the lookup key and doubles as the fallback value.
        val template = MultiPage_3_36_OnboardingFeature()
        // A failed lookup is logged, then replaced by the template, so trialPage still emits a
        // page built from default feature values; cache() keeps the fetch to one run.
        featureProvider.get(template.key, MultiPage_3_36_OnboardingFeature::class.java)
                .doOnError(ConsumerAdapter(ErrorLogger))
                .onErrorReturn(FallbackMapper<MultiPage_3_36_OnboardingFeature, MultiPage_3_36_OnboardingFeature>(template))
                .map { buildTrialPage(context, it) as Page }
                .cache()
    }

    /**
     * One page per enum constant, in declaration order, each string resolved through the given
     * context.
     */
    private fun buildPages(context: Context): List<Page> =
        PageResource336.values()
                .map { pageResource ->
                    OnboardingPageData(
                        imageUri = DrawableLoader.loadUri(context, pageResource.imageRes),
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
     * The page number is fixed at 4, the second under-button line is blank, and the one
     * subscription entry pairs the feature's id with its period.
     */
    private fun buildTrialPage(context: Context, feature: MultiPage_3_36_OnboardingFeature): OnboardingPageData =
        OnboardingPageData(
            imageUri = DrawableLoader.loadUri(context, DrawableIds.bg_onboarding_new_page4),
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
     * The privacy label is resolved on its own and passed as the format argument of the last-line
     * template string.
     */
    private fun buildPrivacyLine(context: Context): String {
        val privacyText = context.getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        return context.getString(StringRes.onboarding_multi_page_3_36_trial_underbutton_last_line, privacyText)
    }
}
