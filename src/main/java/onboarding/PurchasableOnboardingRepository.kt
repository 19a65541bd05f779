/*
 * Builds priced onboarding pages and a trial page from a MultiPage_3_42_OnboardingFeature obtained
 * through FeatureProvider, and exposes each as an RxJava Single. Both chains log a failed feature
 * request through ErrorLogger and continue with a default-constructed feature. For the content
 * pages, the feature's subscription id is passed to Purchaser to look up the product price. That
 * price is inserted into the feature's button price pattern on every page. The trial page needs no
 * price lookup and takes its styling, delays and subscription from the feature. Its chain ends in
 * cache(), so it is built once and replayed to later subscribers.
 */
package onboarding

import android.content.Context
import android.net.Uri
import app.billing.BillingProduct
import app.billing4.Purchaser
import app.feature.ConsumerAdapter
import app.feature.ErrorLogger
import app.feature.FallbackMapper
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage as Page
import app.onboarding.model.PricedPage
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_42_OnboardingFeature
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import onboarding.OnboardingPageResource as PricedPageResources

class PurchasableOnboardingRepository(
    context: Context,
    featureProvider: FeatureProvider,
    private val purchaser: Purchaser
) : PagesProvider, TrialPageProvider {

    /**
     * Function object that reads a BillingProduct's price; fetchPrice uses it as the mapper.
     */
    private object PriceExtractor : (BillingProduct) -> String {
        override fun invoke(it: BillingProduct) = it.price
    }

    /**
     * flatMap waits for the price lookup before building, so pages are emitted only once both the
     * feature and the price are available. A failed price lookup does not fail this chain, because
     * fetchPrice substitutes "-".
     */
    private val cachedPages by lazy(LazyThreadSafetyMode.NONE) {
        val fallback = MultiPage_3_42_OnboardingFeature()
        featureProvider.get(fallback.key, MultiPage_3_42_OnboardingFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<MultiPage_3_42_OnboardingFeature, MultiPage_3_42_OnboardingFeature>(fallback))
            .flatMap { feature ->
                fetchPrice(feature.subscriptionId)
                    .map { price -> buildPages(context, feature, price) }
            }
    }

    private val cachedTrialPage by lazy(LazyThreadSafetyMode.NONE) {
        val fallback = MultiPage_3_42_OnboardingFeature()
        featureProvider.get(fallback.key, MultiPage_3_42_OnboardingFeature::class.java)
            .doOnError(ConsumerAdapter(ErrorLogger))
            .onErrorReturn(FallbackMapper<MultiPage_3_42_OnboardingFeature, MultiPage_3_42_OnboardingFeature>(fallback))
            .map { buildTrialPage(context, it) as Page }
            .cache()
    }

    override val pages: Single<List<Page>>
        get() = cachedPages
    override val trialPage: Single<Page>
        get() = cachedTrialPage


    // Falls back to "-" when the price can't be loaded within the timeout.
    private fun fetchPrice(sku: String) =
        purchaser.fetchProduct(sku)
            .map(PriceExtractor)
            .timeout(5, TimeUnit.SECONDS)
            .onErrorReturnItem("-")

    /**
     * Every page receives the same price; for example, a buttonPriceText of "%s per week" with the
     * price "-" gives "- per week". Images come from each constant's imageRes through
     * DrawableLoader, and the styling fields are set to empty strings or zero.
     */
    private fun buildPages(
        context: Context,
        feature: MultiPage_3_42_OnboardingFeature,
        price: String
    ): List<Page> =
        PricedPageResources.values().map {
            PricedPage(
                imageUri = DrawableLoader.loadUri(context, it.imageRes),
                title = context.getString(it.titleRes),
                description = context.getString(it.descrRes),
                btnText = context.getString(it.btnTitleRes),
                subTitle = "",
                toggleTitle = "",
                underbuttonFirstLine = "",
                underbuttonSecondLine = "",
                underbuttonLastLine = "",
                priceTextColor = "",
                priceTextSize = 0,
                subsInfoTextColor = "",
                subsInfoTextSize = 0,
                closeButtonOpacity = 0f,
                btnPriceText = String.format(feature.buttonPriceText, price)
            )
        }

    /**
     * The description fills the pattern string with the two description strings as its arguments.
     * The first under-button line takes buttonPriceText unformatted. The delays are multiplied by
     * 1000 and truncated, so 2.25 becomes 2250.
     */
    private fun buildTrialPage(
        context: Context,
        feature: MultiPage_3_42_OnboardingFeature
    ): PricedPage =
        PricedPage(
            imageUri = Uri.EMPTY,
            title = context.getString(StringRes.onboarding_multi_page_trial_3_42_title),
            description = String.format(
                context.getString(StringRes.onboarding_multi_page_trial_3_42_dscription_pattern),
                context.getString(StringRes.onboarding_multi_page_trial_3_42_description1),
                context.getString(StringRes.onboarding_multi_page_trial_3_42_description2)
            ),
            btnText = feature.trialButtonText,
            isTrial = true,
            subscriptions = listOf(feature.subscriptionId to feature.subscriptionPeriod),
            pageNumber = 4,
            subTitle = context.getString(StringRes.onboarding_multi_page_trial_3_42_subtitle),
            toggleTitle = context.getString(StringRes.onboarding_multi_page_3_36_trial_toggle_title),
            underbuttonFirstLine = feature.buttonPriceText,
            underbuttonSecondLine = "",
            underbuttonLastLine = getTrialPolicyText(context),
            underbuttonFirstLineDelay = (feature.firstUnderButtonLineDelay * 1000f).toLong(),
            underbuttonSecondLineDelay = (feature.secondUnderButtonLineDelay * 1000f).toLong(),
            priceTextColor = feature.priceTextColor,
            priceTextSize = feature.priceTextSize,
            subsInfoTextColor = feature.subsInfoTextColor,
            subsInfoTextSize = feature.subsInfoTextSize,
            closeButtonOpacity = feature.closeButtonOpacity
        )

    /**
     * Returns the policy string resource directly, with no format arguments.
     */
    private fun getTrialPolicyText(context: Context) =
        context.getString(StringRes.onboarding_multi_page_trial_3_42_policy)
}
