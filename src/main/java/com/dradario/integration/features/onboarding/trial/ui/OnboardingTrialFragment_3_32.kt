/*
 * Shows one onboarding trial page whose bottom text is a price and period. showPage fills the page
 * view's image, title and skip callback, and sets the next button from the page's button text. It
 * then stores the first element of each subscription pair as selectedSteps and takes the first of
 * them as analyticsSource. showSubscriptions later swaps the shimmer placeholder for the first
 * product's price and period. onActivityCreated shows the legal links and wires the clicks: next
 * requests a purchase with analyticsSource, and the two legal texts open pages through openFaq.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dradario.realdrum2free.R
import kotlinx.android.synthetic.main.fragment_onboarding_trial_3_32.*
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial

class OnboardingTrialFragment_3_32 : BaseOnboardingTrial() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_trial_3_32, container, false)
    }

    override fun showPage(page: OnboardingPage) {
        view_page?.run {
            setImage(page.imageUri)
            setTitle(page.title)
            setOnSkipClickedCallback { emitCloseClick(true) }
        }
        updateNextButton(page)
        // The shimmer's state depends on call order. If showSubscriptions already set the text,
        // the shimmer stays hidden. Otherwise it shows until prices arrive.
        updateShimmerVisibility()
        // The pair keys keep page order. analyticsSource defaults to the first key and is read
        // when next is clicked.
        selectedSteps = page.subscriptions.map { it.first }
        analyticsSource = selectedSteps?.get(0)
    }

    private fun updateNextButton(page: OnboardingPage) {
        if (page.btnText.isNotEmpty()) {
            btn_next?.apply {
                text = page.btnText
                isVisible = true
            }
            anim_arrow?.isVisible = true
            return
        }
        // Empty button text hides the next button and the arrow.
        btn_next?.visibility = View.GONE
        anim_arrow?.isVisible = false
    }

    private fun updateShimmerVisibility() {
        tv_subscription_info?.isVisible = true
        // The shimmer placeholder stays visible while the subscription info has no text
        shimmer?.isVisible = tv_subscription_info?.text?.isEmpty() ?: true
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        if (subscriptions.isNotEmpty()) {
            // Only the first product is shown. An empty list leaves the shimmer running and the
            // text blank.
            val info = subscriptions[0]
            shimmer?.run {
                stopShimmer()
                isVisible = false
            }
            tv_subscription_info?.text =
                requireContext().getString(R.string.onboarding_multi_page_3_32_subscription_info, info.price, info.period)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLegalLinks()
        setClickListeners()
    }

    private fun setClickListeners() {
        // When no source was recorded, orEmpty passes an empty string.
        btn_next?.setOnClickListener { presenter.requestPurchase(analyticsSource.orEmpty()) }
        tv_terms_of_use?.setOnClickListener { openFaq("https://studio.example/terms-of-service") }
        tv_privacy_policy?.setOnClickListener { openFaq("https://studio.example/privacy-policy") }
    }

    private fun showLegalLinks() {
        tv_terms_of_use?.isVisible = true
        tv_privacy_policy?.isVisible = true
    }
}
