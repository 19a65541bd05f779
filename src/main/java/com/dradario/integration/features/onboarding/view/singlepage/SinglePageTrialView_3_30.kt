/*
 * Shows a single-page trial onboarding screen. The constructor inflates its layout into this view,
 * and showPages swaps the shimmer placeholder for trial subtitles once subscription info arrives.
 * Title and description are set through separate calls, and the description gets link handling.
 */
package com.dradario.integration.features.onboarding.view.singlepage

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.view.OnboardingPageView

import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes

import app.onboarding.model.SubscriptionInfo
import onboarding2.OnboardingView

class SinglePageTrialView_3_30 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnboardingPageView(context, attrs, defStyleAttr), OnboardingView {

    init {
        inflate(context, LayoutRes.view_onboarding_single_page_3_30, this)
    }

    override fun showPages(infoList: List<SubscriptionInfo>) {
        // first() throws if the list is empty, so callers must pass at least one entry; any
        // further entries are ignored.
        val info = infoList.first()
        findViewById<ShimmerFrameLayout>(IdRes.shimmer_layout).stopShimmer()
        // Stopping the animation alone would leave the placeholder on screen, so it is also
        // removed from layout.
        findViewById<View>(IdRes.shimmer_layout).visibility = View.GONE
        findViewById<View>(IdRes.tv_first_trial_subtitle).visibility = View.VISIBLE
        findViewById<View>(IdRes.tv_second_trial_subtitle).visibility = View.VISIBLE
        // info.price and info.period are passed as the first and second format arguments of the
        // subtitle string.
        findViewById<TextView>(IdRes.tv_second_trial_subtitle).text =
            context.getString(StringRes.onboarding_single_page_second_subtitle, info.price, info.period)
    }

    fun setDescription(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_description).text = text
        // LinkMovementMethod makes clickable spans in the text react to taps; without it, links
        // render but do nothing.
        findViewById<TextView>(IdRes.tv_description).movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTitle(text: CharSequence?) {
        findViewById<TextView>(IdRes.tv_title).text = text
    }
}
