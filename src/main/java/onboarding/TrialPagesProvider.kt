/*
 * Builds onboarding pages and a trial page from a remotely fetched feature config, falling back to
 * a default-constructed config, with the error logged, when the fetch fails. For the regular
 * pages, the store price of the configured subscription is fetched and put into each page's trial
 * text. The trial page uses fixed strings plus config values and is cached after its first build.
 * The page list is not cached, so each subscriber repeats both the config fetch and the price
 * fetch.
 */
package onboarding

import android.content.Context
import android.net.Uri
import app.billing4.Purchaser
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage as Page
import app.onboarding.model.TrialPage
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_47_OnboardingFeature
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode.NONE
import onboarding.OnboardingPageResource as MultiPageResource

class TrialPagesProvider(
    context: Context,
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser
) : PagesProvider, TrialPageProvider {

    private val cachedPages: Single<List<Page>> by lazy(NONE) {
        val template = MultiPage_3_47_OnboardingFeature()
        // `flatMap` chains the price lookup after the config is resolved, because the product id
        // comes from that config.
        featureProvider.get(template.key, MultiPage_3_47_OnboardingFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(template)
            .flatMap { feature ->
                fetchPrice(feature.subscriptionId)
                    .map { price -> buildPages(context, feature, price) }
            }
    }

    private val cachedTrialPage: Single<Page> by lazy(NONE) {
        val template = MultiPage_3_47_OnboardingFeature()
        featureProvider.get(template.key, MultiPage_3_47_OnboardingFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(template)
            .map { buildTrialPage(context, it) as Page }
            .cache()
    }

    override val pages: Single<List<Page>> get() = cachedPages

    override val trialPage: Single<Page> get() = cachedTrialPage

    private fun buildPages(
        context: Context,
        config: MultiPage_3_47_OnboardingFeature,
        price: String
    ): List<Page> = MultiPageResource.values().map { resource ->
        TrialPage(
            imageUri = DrawableLoader.loadUri(context, resource.imageRes),
            title = context.getString(resource.titleRes),
            description = context.getString(resource.descrRes),
            btnText = config.buttonText,
            trialText = config.trialText.format(price),
            toggleTitle = context.getString(resource.toggleTitleRes),
            subTitle = "",
            underbuttonFirstLine = context.getString(resource.underbuttonFirstLineRes),
            underbuttonSecondLine = context.getString(resource.underbuttonSecondLineRes),
            underbuttonLastLine = context.getString(resource.underbuttonThirdLineRes)
        )
    }

    /**
     * Unlike the regular pages, `trialText` and the first under-button line use the config text
     * without filling in a price.
     */
    private fun buildTrialPage(
        context: Context,
        config: MultiPage_3_47_OnboardingFeature
    ): TrialPage = TrialPage(
        imageUri = Uri.EMPTY,
        title = context.getString(StringRes.onboarding_multi_page_trial_3_42_title),
        description = context.getString(StringRes.onboarding_multi_page_trial_3_42_dscription_pattern).format(
            context.getString(StringRes.onboarding_multi_page_trial_3_42_description1),
            context.getString(StringRes.onboarding_multi_page_trial_3_42_description2)
        ),
        btnText = config.trialButtonText,
        isTrial = true,
        subscriptions = listOf(config.subscriptionId to config.subscriptionPeriod),
        4,
        trialText = config.trialText,
        toggleTitle = context.getString(StringRes.onboarding_multi_page_3_36_trial_toggle_title),
        subTitle = context.getString(StringRes.onboarding_multi_page_trial_3_42_subtitle),
        underbuttonFirstLine = config.trialText,
        underbuttonSecondLine = "",
        underbuttonLastLine = getPolicy(context),
        underbuttonFirstLineDelay = (config.firstUnderButtonLineDelay * 1000).toLong(),
        underbuttonSecondLineDelay = (config.secondUnderButtonLineDelay * 1000).toLong()
    )

    private fun getPolicy(context: Context): String =
        context.getString(StringRes.onboarding_multi_page_trial_3_42_policy)

    /**
     * A 5-second timeout, or any fetch error, yields "-", so the pages can still be built without
     * a price.
     */
    private fun fetchPrice(productId: String): Single<String> = purchaser.fetchProduct(productId)
        .map { it.price }
        .timeout(5, TimeUnit.SECONDS)
        .onErrorReturnItem("-")

}
