/*
 * Builds the onboarding content pages and the trial page from a MultiPage_3_38_2_OnboardingFeature
 * obtained through FeatureProvider, and exposes each as an RxJava Single. Each property runs its
 * own feature request. A failed request is logged through ErrorLogger, and the chain continues
 * with a default-constructed feature. The feature is then mapped to page models. Content pages
 * take their texts from the OnboardingPageResource entries plus the feature's button text. The
 * trial page combines string resources with the feature's subscription, button and delay values.
 * Both chains end in cache(), so the request and page building run once and later subscribers
 * receive the stored result.
 */
package onboarding

import android.content.Context
import android.net.Uri
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.OnboardingPage as Page
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_38_2_OnboardingFeature
import io.reactivex.Single
import onboarding.OnboardingPageResource as PageResource338

class MultiPageOnboardingRepository(
    context: Context,
    featureProvider: FeatureProvider
) : PagesProvider, TrialPageProvider {

    /**
     * The chain is created on the first read of pages, without synchronization. The
     * default-constructed feature supplies the lookup key and is wrapped by FallbackMapper for the
     * error case.
     */
    private val cachedPages by lazy(LazyThreadSafetyMode.NONE) {
        val fallback = MultiPage_3_38_2_OnboardingFeature()
        featureProvider.get(fallback.key, MultiPage_3_38_2_OnboardingFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<MultiPage_3_38_2_OnboardingFeature, MultiPage_3_38_2_OnboardingFeature>(fallback))
            .map { buildPages(context, it) }
            .cache()
    }

    private val cachedTrialPage by lazy(LazyThreadSafetyMode.NONE) {
        val fallback = MultiPage_3_38_2_OnboardingFeature()
        featureProvider.get(fallback.key, MultiPage_3_38_2_OnboardingFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<MultiPage_3_38_2_OnboardingFeature, MultiPage_3_38_2_OnboardingFeature>(fallback))
            .map { buildTrialPage(context, it) as Page }
            .cache()
    }

    override val pages: Single<List<Page>>
        get() = cachedPages
    override val trialPage: Single<Page>
        get() = cachedTrialPage

    /**
     * Yields one page per OnboardingPageResource constant, in declaration order. Only the button
     * text depends on the feature; every other text comes from the constant's string resources.
     */
    private fun buildPages(
        context: Context,
        feature: MultiPage_3_38_2_OnboardingFeature
    ): List<Page> =
        PageResource338.values().map {
            OnboardingPageData(
                imageUri = Uri.EMPTY,
                title = context.getString(it.titleRes),
                description = context.getString(it.descrRes),
                btnText = feature.buttonText,
                toggleTitle = context.getString(it.toggleTitleRes),
                underbuttonFirstLine = context.getString(it.underbuttonFirstLineRes),
                underbuttonSecondLine = context.getString(it.underbuttonSecondLineRes),
                underbuttonLastLine = context.getString(it.underbuttonThirdLineRes)
            )
        }

    /**
     * The delays are multiplied by 1000 and truncated toward zero, so a delay of 1.5 becomes 1500
     * and 0.0004 becomes 0.
     */
    private fun buildTrialPage(
        context: Context,
        feature: MultiPage_3_38_2_OnboardingFeature
    ): OnboardingPageData =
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
            underbuttonLastLine = getTrialPolicyText(context),
            underbuttonFirstLineDelay = (feature.firstUnderButtonLineDelay * 1000f).toLong(),
            underbuttonSecondLineDelay = (feature.secondUnderButtonLineDelay * 1000f).toLong()
        )

    /**
     * The privacy policy string is passed as the format argument of the last-line string resource.
     */
    private fun getTrialPolicyText(context: Context) =
        context.getString(
            StringRes.onboarding_multi_page_3_36_trial_underbutton_last_line,
            context.getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        )
}
