/*
 * Shows a trial paywall page whose price line loads separately from the page text. showPage binds
 * a TrialPage's texts and next button and starts a shimmer placeholder for the price.
 * showSubscriptions then fills in the first subscription's formatted period and price. priceSuffix
 * and hasPriceText carry that result between the two calls, so the price line ends as the page's
 * first line plus the suffix whichever call comes first. The shimmer is hidden once both period
 * and price are non-empty. Tapping the next button requests a purchase with the first subscription
 * step, and tapping the last line opens the privacy policy.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.annotation.SuppressLint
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
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.integration.features.onboarding.view.multipage.v_3_47.MultiPageTrialView_3_47
import ui.effects.playPulse
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import com.dradario.realdrum2free.R.string as StringRes
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding.model.TrialPage
import app.onboarding2.BaseOnboardingTrial

class OnboardingTrialFragment_3_47 : BaseOnboardingTrial() {

    /**
     * True only once the first subscription has both a non-empty period and a non-empty price; the
     * delayed shimmer reveal checks it.
     */
    private var hasPriceText = false

    /** Last formatted period and price, appended after the page's first line. */
    private var priceSuffix: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_onboarding_trial_3_47, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableNextAnimation()
        bindClickListeners()
    }

    @SuppressLint("SetTextI18n")
    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        if (subscriptions.isNotEmpty()) {
            val subscriptionInfo = subscriptions[0]
            hasPriceText = subscriptionInfo.period.isNotEmpty() && subscriptionInfo.price.isNotEmpty()
            // period serves as the format pattern and price as its argument; for example, period
            // "%s per week" with price "2.99" gives "2.99 per week".
            priceSuffix = String.format(subscriptionInfo.period, subscriptionInfo.price)
            view?.findViewById<TextView>(IdRes.tv_price_text)?.let {
                // The suffix is appended to whatever the price line holds now. If showPage runs
                // later, bindTitleAndPrice rebuilds the line from the page text plus this suffix.
                it.text = "${it.text} $priceSuffix"
            }
            if (hasPriceText) hidePriceShimmer()
        }
    }

    private fun showPriceShimmer(page: TrialPage) {
        val priceText = view?.findViewById<TextView>(IdRes.tv_price_text) ?: return
        val priceShimmer = view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_price_text) ?: return
        val priceShimmerGroup = view?.findViewById<Group>(IdRes.group_shimmer_price_text) ?: return

        // INVISIBLE keeps the price line's space, so the layout does not shift when the line
        // reappears.
        priceText.visibility = View.INVISIBLE
        priceShimmer.startShimmer()
        presenter.runAfterDelay(page.underbuttonFirstLineDelay) {
            // After the page's delay, the shimmer group appears only if no price has arrived yet;
            // the price line is revealed either way.
            if (!hasPriceText)
                priceShimmerGroup.visibility = View.VISIBLE
            priceText.visibility = View.VISIBLE
        }
    }

    private fun hidePriceShimmer() {
        val priceShimmer = view?.findViewById<ShimmerFrameLayout>(IdRes.shimmer_price_text) ?: return
        val priceShimmerGroup = view?.findViewById<Group>(IdRes.group_shimmer_price_text) ?: return

        priceShimmerGroup.visibility = View.GONE
        priceShimmer.stopShimmer()
    }

    private fun underlinePrivacyPolicy(text: String): SpannableStringBuilder {
        val privacyPolicy = requireContext().getString(StringRes.onboarding_multi_page_3_36_privacy_policy)
        val underlineStart = text.indexOf(privacyPolicy)
        return SpannableStringBuilder(text).also {
            if (underlineStart >= 0) it.setSpan(
                UnderlineSpan(),
                underlineStart,
                underlineStart + privacyPolicy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_47>(IdRes.view_page)?.also { pageView ->
            pageView.setTitle(page.title)
            pageView.setSubtitle((page as TrialPage).subTitle)
            pageView.setDescription(page.description)
            pageView.setToggleTitle(page.toggleTitle)
            pageView.setOnSkipClickedCallback { emitCloseClick(false) }
        }
        // Smart-casts page to TrialPage for the calls below; any other page type throws
        // ClassCastException.
        page as TrialPage
        bindNextButton(page)
        bindTitleAndPrice(page)
        showPriceShimmer(page)

        selectedSteps = page.subscriptions.map { it.first }
        analyticsSource = selectedSteps?.get(0)
    }

    private fun disableNextAnimation() {
        view?.findViewById<View>(IdRes.btn_next)?.let {
            it.playPulse()
        }
    }

    private fun bindNextButton(page: OnboardingPage) {
        val nextButtonText = page.btnText

        if (nextButtonText.isEmpty()) {
            view?.findViewById<View>(IdRes.btn_next)?.let {
                it.visibility = View.GONE
            }
        } else {
            view?.findViewById<Button>(IdRes.btn_next)?.also {
                it.text = nextButtonText
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun bindTitleAndPrice(page: TrialPage) {
        val tvHint2 = view?.findViewById<TextView>(IdRes.underbutton_last_line) ?: return
        val tvPrice = view?.findViewById<TextView>(IdRes.tv_price_text) ?: return

        // Until a subscription has been formatted, the line is just the page's first line.
        tvPrice.text = priceSuffix?.let { "${page.underbuttonFirstLine} $it" } ?: page.underbuttonFirstLine
        tvHint2.text = underlinePrivacyPolicy(page.underbuttonLastLine)
    }

    private fun bindClickListeners() {
        view?.findViewById<View>(IdRes.underbutton_last_line)?.let {
            it.setOnClickListener { openFaq("https://publisher.example/privacy-policy") }
        }

        view?.findViewById<View>(IdRes.btn_next)?.let {
            it.setOnClickListener { presenter.requestPurchase(analyticsSource ?: "") }
        }
    }

}
