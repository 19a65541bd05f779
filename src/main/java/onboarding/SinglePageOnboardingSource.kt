/*
 * Builds the single onboarding trial page, whose description is a resource string turned into a
 * bulleted list. Each newline-separated line gets a DrawableLeadingSpan that draws a check icon,
 * or a transparent placeholder when the icon cannot be loaded, using a margin taken from a
 * dimension resource. buildPage combines that text with a fixed title, image and continue-button
 * label, plus the subscription from a SinglePageOnboardingFeature fetched through FeatureProvider.
 * The page is built lazily on the first read of trialPage and shared with later subscribers
 * through cache().
 */
package onboarding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import com.dradario.realdrum2free.R.dimen as DimenRes
import app.feature.DrawableIds
import app.feature.ErrorLogger
import app.feature.FeatureProvider
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.DefaultPage
import app.onboarding.model.OnboardingPage
import app.onboarding3.DrawableLeadingSpan
import com.dradario.integration.features.onboarding.feature.SinglePageOnboardingFeature
import io.reactivex.Single

class SinglePageOnboardingSource(
    private val context: Context,
    private val featureProvider: FeatureProvider
) : TrialPageProvider {
    /**
     * Because split('\n') drops the separators, each span covers one line's characters but not its
     * newline. For example, "A\nBB" gets spans over 0..1 and 2..4.
     */
    private fun buildBulletText(bulletDrawable: Drawable, bulletMargin: Int, text: String): CharSequence {
        val createdText = SpannableString(text)
        val paragraphs = text.split('\n')
        paragraphs.forEachIndexed { _, paragraph ->
            createdText.setSpan(
                DrawableLeadingSpan(bulletDrawable, 0, bulletMargin),
                createdText.indexOf(paragraph),
                createdText.indexOf(paragraph) + paragraph.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return createdText
    }

    private fun Context.buildDescription(): CharSequence {
        val fullText = getString(StringRes.onboarding_single_page_descr_start)
        // loadDrawable can return null, in which case a transparent ColorDrawable keeps the bullet
        // slot without a visible icon.
        val itemDrawable = DrawableLoader.loadDrawable(this, DrawableIds.ic_onboarding_check)
            ?: ColorDrawable(Color.TRANSPARENT)
        return buildBulletText(
            itemDrawable,
            resources.getDimensionPixelSize(DimenRes.onboarding_view_single_page_bullet_start_margin),
            fullText
        )
    }

    private fun buildPage(appContext: Context, feature: SinglePageOnboardingFeature): OnboardingPage {
        val image = DrawableLoader.loadUri(appContext, DrawableIds.bg_onboarding_new_page4)
        val title = appContext.getString(StringRes.onboarding_single_page_title)
        val description = appContext.buildDescription()
        // The button label comes from resources rather than from the feature; only the
        // subscription is taken from the feature.
        val trialButton = appContext.getString(StringRes.onboarding_single_page_continue_btn)
        val subscriptions = listOf(feature.subscriptionId to feature.subscriptionPeriod)
        return DefaultPage(
            image,
            title,
            description,
            trialButton,
            true,
            subscriptions,
            1
        )
    }

    // Falls back to the default feature when loading it fails; the built page is cached.
    private val cachedTrialPage by lazy(LazyThreadSafetyMode.NONE) {
        val defaultFeature = SinglePageOnboardingFeature()
        // The default instance supplies the lookup key, so a failed lookup falls back to a feature
        // of the same key.
        featureProvider.get(defaultFeature.key, SinglePageOnboardingFeature::class.java)
            .doOnError(ErrorLogger::logError)
            .onErrorReturnItem(defaultFeature)
            .map { feature -> buildPage(context, feature) }
            .cache()
    }

    /**
     * Returns the memoized Single, so the page is built only once across reads.
     */
    override val trialPage: Single<OnboardingPage> get() = cachedTrialPage
}
