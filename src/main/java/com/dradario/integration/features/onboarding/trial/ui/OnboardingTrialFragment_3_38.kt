/*
 * A fragment for an onboarding trial screen that inflates its layout, starts a background video
 * with a placeholder image, and pulses the next button. Each page shown fills in the button and
 * the two under-button text lines. It also records the first subscription step as the analytics
 * source. The under-button lines start hidden behind shimmer placeholders and appear after
 * per-page delays. Subscription prices fill the second line, which stops the shimmers. The next
 * button sends the recorded source to the presenter's purchase request.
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
import app.feature.DrawableIds
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.raw as RawIds
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.util.VideoLifecycleListener
import com.dradario.integration.features.onboarding.view.multipage.v_3_38.MultiPageTrialView_3_38
import com.dradario.integration.util.ui.VideoBackgroundView
import ui.effects.playPulse

class OnboardingTrialFragment_3_38 : BaseOnboardingTrial() {

    override fun showPage(page: OnboardingPage) {
        page.run {
            // The cast throws ClassCastException for any page that is not an OnboardingPageData.
            val dataPage = this as OnboardingPageData
            view?.findViewById<MultiPageTrialView_3_38>(IdRes.view_page)?.let { view ->
                view.setImage(imageUri)
                view.setTitle(title)
                view.setToggleTitle(dataPage.toggleTitle)
                view.setOnSkipClickedCallback { emitCloseClick(true) }
            }

            updateNextButton(dataPage)
            bindUnderbuttonText(dataPage)
            animateUnderbuttonLines(dataPage)
            // The first element of each subscription pair becomes a step, and the first step is
            // later passed to requestPurchase when next is tapped.
            selectedSteps = subscriptions.map { it.first }
            analyticsSource = selectedSteps?.get(0)
        }
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // An empty list leaves the line untouched, so the shimmers keep running.
        if (subscriptions.isNotEmpty()) {
            val subInfo = subscriptions[0]
            view?.findViewById<TextView>(IdRes.underbutton_second_line)?.let {
                // The period string is the format pattern and the price its argument; for example,
                // "%s / week" with "4.99" gives "4.99 / week".
                it.text = String.format(subInfo.period, subInfo.price)
                // Shimmers stop only when formatting produced visible text.
                if (it.text.isNotEmpty()) {
                    stopShimmers()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutRes.fragment_onboarding_trial_3_38, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so the fragment's view exists for the lookups below.
        initBackgroundVideo()
        setClickListeners()
    }

    private fun initBackgroundVideo() {
        view?.findViewById<VideoBackgroundView>(IdRes.background_video_view)?.let {
            val videoResId = RawIds.onboarding_background_video_3_38
            // The listener is given the fragment lifecycle along with the video view and raw
            // resource.
            VideoLifecycleListener(it.videoView, lifecycle).setVideoResId(videoResId)
            it.setPlaceholderDrawableRes(DrawableIds.image_ob_video_placeholder_3_38)
            // The pulse starts only when the background video view was found.
            view?.findViewById<View>(IdRes.btn_next)?.playPulse()
        }
    }

    private fun animateUnderbuttonLines(page: OnboardingPageData) {
        // If any of these views is missing, the method returns before changing anything.
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        val secondLine = view?.findViewById<TextView>(IdRes.underbutton_second_line) ?: return
        val firstPlaceholder =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_first_line) ?: return
        val secondPlaceholder =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_second_line) ?: return
        val firstGroup = view?.findViewById<Group>(IdRes.group_shimmer_first_line) ?: return
        val secondGroup = view?.findViewById<Group>(IdRes.group_shimmer_second_line) ?: return
        // Both text lines stay hidden until their delays elapse.
        firstLine.visibility = View.INVISIBLE
        secondLine.visibility = View.INVISIBLE

        // The shimmer placeholders stay visible until the price line has been filled in.
        firstPlaceholder.startShimmer()
        // Both callbacks test the second line. If showSubscriptions has already set a price, the
        // placeholder group stays hidden and only the text appears.
        presenter.runAfterDelay(page.underbuttonFirstLineDelay) {
            if (secondLine.text.isNullOrEmpty()) {
                firstGroup.visibility = View.VISIBLE
            }
            firstLine.visibility = View.VISIBLE
        }
        secondPlaceholder.startShimmer()
        presenter.runAfterDelay(page.underbuttonSecondLineDelay) {
            if (secondLine.text.isNullOrEmpty()) {
                secondGroup.visibility = View.VISIBLE
            }
            secondLine.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding the groups and stopping the animations ends the placeholder state. A missing view
     * makes this a no-op.
     */
    private fun stopShimmers() {
        val firstPlaceholder =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_first_line) ?: return
        val secondPlaceholder =
            view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_second_line) ?: return
        val firstGroup = view?.findViewById<Group>(IdRes.group_shimmer_first_line) ?: return
        val secondGroup = view?.findViewById<Group>(IdRes.group_shimmer_second_line) ?: return
        firstGroup.visibility = View.GONE
        secondGroup.visibility = View.GONE
        firstPlaceholder.stopShimmer()
        secondPlaceholder.stopShimmer()
    }

    private fun underlinePrivacyPolicy(texts: String): SpannableStringBuilder {
        val privacyPolicyString =
            requireContext().getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        // Only the first occurrence is underlined, and an absent string leaves the text plain.
        val privacyPolicyStartIndex = texts.indexOf(privacyPolicyString)
        val spannableStringBuilder = SpannableStringBuilder(texts)
        if (privacyPolicyStartIndex >= 0) {
            // For "Terms and Privacy Policy" with "Privacy Policy", the span covers indices 10 to
            // 24. Exclusive edges keep text inserted at either end from being underlined.
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                privacyPolicyStartIndex,
                privacyPolicyStartIndex + privacyPolicyString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    private fun updateNextButton(page: OnboardingPage) {
        // An empty label hides the button rather than showing a blank one.
        if (page.btnText.isNotEmpty()) {
            view?.findViewById<Button>(IdRes.btn_next)?.let {
                it.text = page.btnText
                it.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(IdRes.btn_next)?.visibility = View.GONE
        }
    }

    private fun bindUnderbuttonText(page: OnboardingPageData) {
        val firstLine = view?.findViewById<TextView>(IdRes.underbutton_first_line) ?: return
        // Unlike showSubscriptions, this binds the last line, which carries the privacy text.
        val secondLine = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return
        firstLine.text = page.underbuttonFirstLine
        secondLine.text = underlinePrivacyPolicy(page.underbuttonLastLine)
    }

    private fun setClickListeners() {
        // The whole last line is clickable, not only its underlined part.
        view?.findViewById<View>(IdRes.underbutton_last_line)?.setOnClickListener {
            openFaq("https://vendor.example/privacy-policy")
        }
        view?.findViewById<View>(IdRes.btn_next)?.setOnClickListener {
            // orEmpty sends an empty source when showPage has not yet set one.
            presenter.requestPurchase(analyticsSource.orEmpty())
        }
    }
}
