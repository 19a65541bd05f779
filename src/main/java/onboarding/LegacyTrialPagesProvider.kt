/*
 * Builds the onboarding pages from the fixed set of slide resources, plus one trial page whose
 * button text and subscription come from a remotely fetched feature config. Both results are built
 * lazily on first access to `pages` or `trialPage`, then cached, so later subscribers get the same
 * page objects. If the config fetch fails, the error is logged and a default-constructed config is
 * used instead. The trial page's description puts a check icon at the start of each line, and its
 * title is forced to white.
 */
package onboarding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.DrawableRes
import com.dradario.realdrum2free.R.dimen as DimenRes
import app.feature.DrawableIds
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.DefaultPage
import app.onboarding.model.OnboardingPage as Page
import app.onboarding3.DrawableLeadingSpan
import com.dradario.integration.features.onboarding.feature.multipage.MultiPage_3_26_OnboardingFeature
import io.reactivex.Single
import kotlin.LazyThreadSafetyMode.NONE
import onboarding.OnboardingPageResource as MultiPageSlide

class LegacyTrialPagesProvider(
    context: Context,
    featureProvider: FeatureProvider
) : PagesProvider, TrialPageProvider {

    /**
     * `Single.just` takes an already computed value, so `buildPages` runs right away on first
     * access to `pages`, not when the Single is subscribed. `lazy(NONE)` has no locking, so the
     * first access is expected from a single thread.
     */
    private val cachedPages: Single<List<Page>> by lazy(NONE) {
        Single.just(buildPages(context))
            .cache()
    }

    /**
     * The config is fetched at most once, on the first subscription; `cache()` then replays that
     * built page, or the fallback page, to every later subscriber.
     */
    private val cachedTrialPage: Single<Page> by lazy(NONE) {
        val template = MultiPage_3_26_OnboardingFeature()
        featureProvider.get(template.key, MultiPage_3_26_OnboardingFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(template)
            .map { buildTrialPage(context, it) }
            .cache()
    }

    override val pages: Single<List<Page>> get() = cachedPages

    override val trialPage: Single<Page> get() = cachedTrialPage

    /**
     * Loaded once when the provider is constructed. If the loader returns null, a transparent
     * drawable is used so the bullet spans still have something to draw.
     */
    private val checkIcon: Drawable =
        loadDrawable(context, DrawableIds.ic_onboarding_check)

    /**
     * Gives each newline-separated line a leading check icon with the given margin. The line's
     * range comes from `indexOf`; for "A\nBC" the spans cover [0,1) and [2,4).
     */
    private fun applyBulletSpans(margin: Int, text: String): CharSequence {
        return SpannableString(text).apply {
            val sources = text.split('\n')
            for (source in sources) {
                setSpan(
                    DrawableLeadingSpan(checkIcon, 0, margin),
                    indexOf(source),
                    indexOf(source) + source.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun buildTrialDescription(context: Context): CharSequence {
        val descrStart = context.getString(StringRes.subscription_new_trial_descr_start)
        val margin = context.resources
            .getDimensionPixelSize(DimenRes.new_subscription_trial_bullet_start_margin)
        // Copied into a builder so the result is a mutable spanned sequence that keeps the bullet
        // spans.
        return SpannableStringBuilder(applyBulletSpans(margin, descrStart))
    }

    private fun buildPages(context: Context): List<Page> = MultiPageSlide.values().map { resource ->
        DefaultPage(
            imageUri = DrawableLoader.loadUri(context, resource.imageRes),
            title = context.getString(resource.titleRes),
            description = context.getString(resource.descrRes),
            btnText = context.getString(resource.btnTitleRes)
        )
    }

    private fun buildTrialTitle(context: Context): CharSequence {
        val title = context.getString(StringRes.onboarding_multi_page_trial_title)
        return SpannableString(title).apply {
            // The span covers the whole title. The exclusive-inclusive flag means text inserted at
            // the end also becomes white.
            setSpan(ForegroundColorSpan(Color.WHITE), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    private fun buildTrialPage(
        context: Context,
        config: MultiPage_3_26_OnboardingFeature
    ): Page {

        // The image and texts come from fixed resources; only the button text and the single
        // (subscriptionId, subscriptionPeriod) pair come from the config.
        return DefaultPage(
            imageUri = DrawableLoader.loadUri(context, DrawableIds.bg_onboarding_new_page4),
            title = buildTrialTitle(context),
            description = buildTrialDescription(context),
            btnText = config.trialButtonText,
            isTrial = true,
            subscriptions = listOf(config.subscriptionId to config.subscriptionPeriod),
            pageNumber = 4
        )
    }

    private fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable {
        return DrawableLoader.loadDrawable(context, id)
            ?: ColorDrawable(Color.TRANSPARENT)
    }

}
