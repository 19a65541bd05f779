/*
 * Drives one onboarding trial screen. showPage fills the multi-page view, the next button and the
 * two under-button lines from the page data, then hides those lines behind shimmer placeholders.
 * showSubscriptions later writes the first subscription's price and period into the second line
 * and stops the shimmer. Listeners set after activity creation send the next button to a purchase
 * request tagged with the first subscription step from the page. View lookups are null-safe, so a
 * missing view is skipped rather than failing.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.view.multipage.v_3_36.MultiPageTrialView_3_36
import ui.effects.playPulse

class OnboardingTrialFragment_3_36 : BaseOnboardingTrial() {

    private fun setupNextButton() {
        view?.findViewById<Button>(IdRes.btn_next)?.playPulse()
    }

    private fun setClickListeners() {
        view?.findViewById<View>(IdRes.underbutton_last_line)
            ?.setOnClickListener { openFaq("https://app.example/privacy-policy") }

        view?.findViewById<View>(IdRes.btn_next)
            ?.setOnClickListener { presenter.requestPurchase(analyticsSource ?: "") }
    }

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_36>(IdRes.view_page)?.let {
            it.setImage(page.imageUri)
            it.setTitle(page.title)
            // Both casts require the page to be OnboardingPageData, and any other OnboardingPage
            // subtype throws ClassCastException here.
            it.setToggleTitle((page as OnboardingPageData).toggleTitle)
            it.setOnSkipClickedCallback {
                emitCloseClick(true)
            }
        }
        (page as OnboardingPageData).apply {
            updateNextButton(page)
            bindUnderbuttons(page)
            startShimmerLoading(page)
            // Keeps the first element of each subscription pair. analyticsSource is the first of
            // these, so at least one pair is expected, because get(0) throws on an empty list.
            selectedSteps = page.subscriptions.map { it.first }
            analyticsSource = selectedSteps?.get(0)
        }
    }

    private fun updateNextButton(page: OnboardingPage) {
        // An empty button text makes the button GONE rather than INVISIBLE, so it takes no layout
        // space.
        if (page.btnText.isNotEmpty()) {
            view?.findViewById<Button>(IdRes.btn_next)?.apply {
                text = page.btnText
                visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(IdRes.btn_next)?.visibility = View.GONE
        }
    }

    private fun bindUnderbuttons(page: OnboardingPageData) {
        // Both lines must exist, and if either is missing neither line gets its text.
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val lastLine = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return
        firstLine.text = page.underbuttonFirstLine
        lastLine.text = underlinePrivacyPolicy(page.underbuttonLastLine)
    }

    private fun underlinePrivacyPolicy(text: String): SpannableStringBuilder =
        requireContext().getString(StringRes.onboarding_multi_page_3_36_privacy_policy).let { privacyPolicy ->
            val startIndex = text.indexOf(privacyPolicy)
            SpannableStringBuilder(text).apply {
                // indexOf gives -1 when the phrase is absent, and the text is then returned
                // without an underline.
                if (startIndex >= 0) setSpan(
                    UnderlineSpan(),
                    startIndex,
                    startIndex + privacyPolicy.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

    // Hides the under-button lines and shows shimmer placeholders until each line's delay elapses.
    private fun startShimmerLoading(page: OnboardingPageData) {
        val firstUnderbuttonLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val secondUnderbuttonLine = view?.findViewById<TextView>(IdRes.underbutton_second_line) ?: return
        val firstShimmerLine =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_first_line) ?: return
        val secondShimmerLine =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_second_line) ?: return
        val firstShimmerGroup = view?.findViewById<Group>(IdRes.group_shimmer_first_line) ?: return
        val secondShimmerGroup =
            view?.findViewById<Group>(IdRes.group_shimmer_second_line) ?: return

        // INVISIBLE keeps the lines' space reserved, so the layout does not shift when they
        // appear.
        firstUnderbuttonLine.visibility = View.INVISIBLE
        secondUnderbuttonLine.visibility = View.INVISIBLE

        firstShimmerLine.startShimmer()
        presenter.runAfterDelay(page.underbuttonFirstLineDelay) {
            // A shimmer group is revealed only if the price line is still empty when the delay
            // ends. Otherwise the real text appears directly.
            if (secondUnderbuttonLine.text.isNullOrEmpty()) {
                firstShimmerGroup.visibility = View.VISIBLE
            }
            firstUnderbuttonLine.visibility = View.VISIBLE
        }
        secondShimmerLine.startShimmer()
        presenter.runAfterDelay(page.underbuttonSecondLineDelay) {
            if (secondUnderbuttonLine.text.isNullOrEmpty()) {
                secondShimmerGroup.visibility = View.VISIBLE
            }
            secondUnderbuttonLine.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both placeholder groups and stops their animation. The text lines' own visibility is
     * left to the delay callbacks.
     */
    private fun stopShimmerLoading() {
        val firstShimmerLine =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_first_line) ?: return
        val secondShimmerLine =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_second_line) ?: return
        val firstShimmerGroup = view?.findViewById<Group>(IdRes.group_shimmer_first_line) ?: return
        val secondShimmerGroup =
            view?.findViewById<Group>(IdRes.group_shimmer_second_line) ?: return

        firstShimmerGroup.visibility = View.GONE
        secondShimmerGroup.visibility = View.GONE

        firstShimmerLine.stopShimmer()
        secondShimmerLine.stopShimmer()
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // Only the first subscription is used. An empty list leaves the line and the shimmer
        // untouched.
        if (subscriptions.isNotEmpty()) {
            subscriptions[0].let {
                view?.findViewById<TextView>(IdRes.underbutton_second_line)?.text = requireContext().getString(
                    StringRes.onboarding_multi_page_3_36_trial_underbutton_second_line,
                    it.price,
                    it.period
                )
            }
            // Re-reads the line, so the shimmer stops only when the formatted text is non-empty or
            // the view is found. If this runs before the delays end, their callbacks see the text
            // and never reveal the groups.
            if (view?.findViewById<TextView>(IdRes.underbutton_second_line)?.text.isNullOrEmpty().not()) {
                stopShimmerLoading()
            }
        }
    }

    /**
     * Runs after onCreateView, so the lookups in these calls find the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupNextButton()
        setClickListeners()
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.fragment_onboarding_trial_3_36, container, false)
}
