/*
 * Builds the ordinary onboarding pages from OnboardingPageResource entries, and a trial page
 * configured by MultiPage_3_33_OnboardingFeature. The trial page's image, title and description
 * are fixed resources, while the button text and subscription offer come from the feature that
 * FeatureProvider returns. Each result is produced lazily the first time its property is read, and
 * it is then shared through Single.cache() with every subscriber.
 */
package onboarding

import android.content.Context
import app.feature.DrawableIds
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.DefaultPage
import app.onboarding.model.OnboardingPage
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_33_OnboardingFeature
import io.reactivex.Single
import onboarding.OnboardingPageResource as Navigable

class MultiPage333OnboardingSource(
    context: Context,
    featureProvider: FeatureProvider
) : PagesProvider, TrialPageProvider {

    private fun buildPages(context: Context): List<OnboardingPage> {
        // Iterates the enum constants in declaration order, producing one page each.
        val pages = Navigable.values()
        return pages.map { page ->
            val image = DrawableLoader.loadUri(context, page.imageRes)
            val title = context.getString(page.titleRes)
            val description = context.getString(page.descrRes)
            // Upper-cases the label using the default locale; these pages carry no subscription
            // list.
            val trialBtnTitle = context.getString(page.btnTitleRes).toUpperCase()
            DefaultPage(
                image,
                title,
                description,
                trialBtnTitle
            )
        }
    }

    private fun buildTrialPage(context: Context, feature: MultiPage_3_33_OnboardingFeature): OnboardingPage {
        val image = DrawableLoader.loadUri(context, DrawableIds.bg_onboarding_new_page4)
        val title = context.getString(StringRes.onboarding_multi_page_trial_title)
        // The description string resource is the same one that MultiPage332OnboardingSource uses.
        val description = context.getString(StringRes.onboarding_multi_page_trial_3_32_description)
        val trialButton = feature.trialButtonText
        // Packs the feature's subscription id and period into a one-element list of pairs.
        val subscriptions = listOf(feature.subscriptionId to feature.subscriptionPeriod)
        return DefaultPage(
            image,
            title,
            description,
            trialButton,
            true,
            subscriptions,
            4
        )
    }

    private val cachedPages by lazy(LazyThreadSafetyMode.NONE) {
        // Page building happens during lazy initialization rather than on subscription; cache()
        // shares the one list.
        Single.just(buildPages(context)).cache()
    }

    // Falls back to the default feature when loading it fails; the built page is cached.
    private val cachedTrialPage by lazy(LazyThreadSafetyMode.NONE) {
        val defaultFeature = MultiPage_3_33_OnboardingFeature()
        // The same default instance provides the key used for the lookup.
        featureProvider.get(defaultFeature.key, MultiPage_3_33_OnboardingFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(defaultFeature)
            .map { feature -> buildTrialPage(context, feature) }
            .cache()
    }

    /**
     * Every read yields the one cached Single.
     */
    override val pages: Single<List<OnboardingPage>> get() = cachedPages

    override val trialPage: Single<OnboardingPage> get() = cachedTrialPage
}
