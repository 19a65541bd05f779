/*
 * Runs one onboarding trial screen: it plays a background video, fills in the page content, shows
 * shimmer placeholders under the button until a price line arrives, and starts a purchase when the
 * button is tapped. onViewCreated sets up the video and click handlers once. The base class later
 * calls showPage, which binds the page and starts the shimmer timers, and then showSubscriptions,
 * which writes the price line and stops the shimmer. showPage also sets analyticsSource, which the
 * next button's purchase request reads, so a tap before showPage sends an empty string.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.util.VideoLifecycleListener
import com.dradario.integration.features.onboarding.view.multipage.v_3_36.MultiPageTrialView_3_36
import com.dradario.integration.util.ui.VideoBackgroundView
import ui.effects.playPulse
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import app.onboarding.model.SubscriptionInfo
import com.dradario.realdrum2free.R
import app.onboarding2.BaseOnboardingTrial as OnboardingTrialFragment

class OnboardingTrialFragment_3_38_2 : OnboardingTrialFragment() {
    /**
     * Does nothing if the view is gone. It sets the video resource and placeholder image, then
     * starts the pulse effect on the next button.
     */
    private fun setupBackgroundVideo() {
        val videoBackgroundView = view?.findViewById<VideoBackgroundView>(R.id.background_video_view) ?: return
        val lifecycleListener = VideoLifecycleListener(videoBackgroundView.videoView, lifecycle)

        lifecycleListener.setVideoResId(R.raw.onboarding_background_video_3_38)

        videoBackgroundView.setPlaceholderDrawableRes(R.drawable.image_ob_video_placeholder_3_38)

        view?.findViewById<View>(R.id.btn_next)?.playPulse()
    }

    /**
     * Hides the first and second text lines and starts both shimmers, then reveals each line after
     * its own delay. Both delayed checks read the second line, so the first shimmer group also
     * depends on whether the price text has arrived. If any of the six views is missing, nothing
     * starts.
     */
    private fun startShimmerLines(e: OnboardingPageData) {
        val firstLine = view?.findViewById<TextView>(R.id.underbutton_first_line) ?: return
        val secondLine = view?.findViewById<TextView>(R.id.underbutton_second_line) ?: return
        val firstShimmer = view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_first_line) ?: return
        val secondShimmer = view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_second_line) ?: return
        val firstGroup = view?.findViewById<Group>(R.id.group_shimmer_first_line) ?: return
        val secondGroup = view?.findViewById<Group>(R.id.group_shimmer_second_line) ?: return
        firstLine.visibility = View.INVISIBLE
        secondLine.visibility = View.INVISIBLE
        firstShimmer.startShimmer()
        // Shimmer groups stay visible only while the subscription line has no text yet
        presenter.runAfterDelay(e.underbuttonFirstLineDelay) {
            if (secondLine.text.isNullOrEmpty()) {
                firstGroup.visibility = View.VISIBLE
            }
            firstLine.visibility = View.VISIBLE
        }
        secondShimmer.startShimmer()
        presenter.runAfterDelay(e.underbuttonSecondLineDelay) {
            if (secondLine.text.isNullOrEmpty()) {
                secondGroup.visibility = View.VISIBLE
            }
            secondLine.visibility = View.VISIBLE
        }
    }

    /**
     * Hides both shimmer groups and stops both animations. If any of the four views is missing,
     * none of them changes.
     */
    private fun stopShimmerLines() {
        val firstShimmer = view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_first_line) ?: return
        val secondShimmer = view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_second_line) ?: return
        val firstGroup = view?.findViewById<Group>(R.id.group_shimmer_first_line) ?: return
        val secondGroup = view?.findViewById<Group>(R.id.group_shimmer_second_line) ?: return
        firstGroup.visibility = View.GONE
        secondGroup.visibility = View.GONE
        firstShimmer.stopShimmer()
        secondShimmer.stopShimmer()
    }

    private fun underlinePrivacyPolicy(s: String): SpannableStringBuilder {
        val privacyPolicyString = requireContext().getString(R.string.onboarding_multi_page_3_36_privacy_policy)
        // Only the first occurrence of the privacy-policy string is underlined; a line without
        // it is returned with no underline.
        val privacyPolicyStringStart = s.indexOf(privacyPolicyString)
        // This is computed before the negative check; when the string is not found the value is
        // never used. For example, a 14-character string found at index 10 gives a span from 10 to
        // 24.
        val privacyPolicyStringEnd = privacyPolicyStringStart + privacyPolicyString.length
        val builder = SpannableStringBuilder(s)
        if (privacyPolicyStringStart < 0) return builder
        builder.setSpan(
            UnderlineSpan(),
            privacyPolicyStringStart,
            privacyPolicyStringEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * An empty btnText hides the button entirely; otherwise the button shows that text.
     */
    private fun updateNextButton(d: OnboardingPage) {
        if (d.btnText.isNotEmpty()) {
            view?.findViewById<Button>(R.id.btn_next)?.let {
                it.text = d.btnText
                it.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(R.id.btn_next)?.visibility = View.GONE
        }
    }

    /**
     * Binds only the first and last lines; the second line is filled in by showSubscriptions once
     * prices are known.
     */
    private fun bindUnderbuttonText(e: OnboardingPageData) {
        val firstLine = view?.findViewById<TextView>(R.id.underbutton_first_line) ?: return
        val lastLine = view?.findViewById<TextView>(R.id.underbutton_last_line) ?: return
        firstLine.text = e.underbuttonFirstLine
        lastLine.text = underlinePrivacyPolicy(e.underbuttonLastLine)
    }

    private fun setClickListeners() {
        // Tapping the underlined privacy line opens a fixed page through openFaq.
        view?.findViewById<View>(R.id.underbutton_last_line)?.setOnClickListener {
            openFaq("https://company.example/privacy-policy")
        }

        view?.findViewById<View>(R.id.btn_next)?.setOnClickListener {
            presenter.requestPurchase(analyticsSource ?: "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching to the container; the fragment framework attaches
        // it.
        return inflater.inflate(R.layout.fragment_onboarding_trial_3_38_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackgroundVideo()
        setClickListeners()
    }

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_36>(R.id.view_page)?.apply {
            setImage(page.imageUri)
            setTitle(page.title)
            // Both here and below, the page is cast to OnboardingPageData, which throws
            // ClassCastException for any other OnboardingPage type.
            setToggleTitle((page as OnboardingPageData).toggleTitle)
            setOnSkipClickedCallback {
                emitCloseClick(true)
            }
        }
        val e = page as OnboardingPageData
        updateNextButton(e)
        bindUnderbuttonText(e)
        startShimmerLines(e)
        // Keeps the first element of each subscription pair. An empty subscriptions list makes
        // get(0) throw.
        selectedSteps = page.subscriptions.map { it.first }
        analyticsSource = selectedSteps?.get(0)
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        if (subscriptions.isNotEmpty()) {
            // Only the first subscription is shown. An empty list leaves the shimmer running.
            val selectedPage = subscriptions[0]

            val secondLine = view?.findViewById<TextView>(R.id.underbutton_second_line) ?: return
            // period is used as the format pattern and price as its argument; for example, "%s /
            // week" with "4.99" gives "4.99 / week".
            secondLine.text = String.format(selectedPage.period, selectedPage.price)

            // The shimmer stops only when the formatted text is non-empty, so an empty result
            // keeps the placeholders on screen.
            if (secondLine.text.isNotEmpty()) {
                stopShimmerLines()
            }
        }
    }
}
