/*
 * Multi-page trial view that inflates its own layout and then requests dependency injection from
 * the application component. Callers set the title, the description and the skip callback
 * directly. As an OnboardingView it receives subscription data through showPages. That call
 * replaces two shimmer placeholders with real content: the trial subtitles built from the first
 * SubscriptionInfo, and the toggle texts.
 */
package com.dradario.integration.features.onboarding.view.multipage.v_3_26

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.DradarioApplication
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.SubscriptionInfo
import onboarding2.OnboardingView

class MultiPageTrialView_3_26 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr), OnboardingView {

    /**
     * The click listener reads this field at click time, so the most recently set callback is the
     * one invoked.
     */
    private var onSkipClickedCallback: (() -> Unit)? = null

    init {
        // Passing this as the root attaches the layout's children directly to this view, so every
        // findViewById call below resolves against them.
        ViewGroup.inflate(context, LayoutRes.view_onboarding_multi_page_trial_3_26, this)
        // Injection runs after inflation. It is silently skipped if the application context is not
        // a DradarioApplication or any builder step returns null.
        injectComponent()
    }

    private fun injectComponent() {
        (context.applicationContext as? DradarioApplication)
                ?.integrationAppComponent
                ?.viewInjectorBuilder()
                ?.build()
                ?.injectMultiPageTrialView326(this)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = title
    }

    fun setDescription(description: CharSequence) {
        findViewById<TextView>(IdRes.tv_description).text = description
    }

    /**
     * Each call also replaces the click listener on tv_proceed_with_basic.
     */
    fun setOnSkipClickedCallback(callback: () -> Unit) {
        onSkipClickedCallback = callback
        findViewById<View>(IdRes.tv_proceed_with_basic).setOnClickListener { onSkipClickedCallback?.invoke() }
    }

    /**
     * Stops the shimmer and hides it with GONE, then reveals both subtitles; the second one is
     * formatted with the trial's price and period as its format arguments.
     */
    private fun showTrialInfo(trialInfo: SubscriptionInfo) {
        findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout).apply {
            stopShimmer()
            visibility = View.GONE
        }

        findViewById<View>(IdRes.tv_first_trial_subtitle).visibility = View.VISIBLE
        findViewById<TextView>(IdRes.tv_second_trial_subtitle).apply {
            visibility = View.VISIBLE
            text = context.getString(
                    StringRes.onboarding_single_page_second_subtitle,
                    trialInfo.price,
                    trialInfo.period
            )
        }
    }

    /**
     * Same swap as for the trial info: the switch shimmer is stopped and hidden, and the toggle
     * title and subtitle become visible.
     */
    private fun showToggleState() {
        findViewById<ShimmerFrameLayout>(IdRes.shimmer_switch).apply {
            stopShimmer()
            visibility = View.GONE
        }

        findViewById<View>(IdRes.tv_toggle_title).visibility = View.VISIBLE
        findViewById<View>(IdRes.tv_toggle_subtitle).visibility = View.VISIBLE
    }

    override fun showPages(infoList: List<SubscriptionInfo>) {
        // Only the first entry is used; first() throws on an empty list, so callers must pass at
        // least one SubscriptionInfo.
        showTrialInfo(infoList.first())
        showToggleState()
    }
}
