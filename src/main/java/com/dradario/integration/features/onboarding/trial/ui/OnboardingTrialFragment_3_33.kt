/*
 * Runs the same page, button and legal-link flow as the 3_32 page, but the page view shows two
 * prices and lets the user pick one of two products. There is no shimmer. showSubscriptions hands
 * both prices to the view. The selection callback wired in onActivityCreated switches
 * analyticsSource between the first and second stored keys, so the purchase request carries
 * whichever product was picked last.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dradario.realdrum2free.R
import kotlinx.android.synthetic.main.fragment_onboarding_trial_3_33.*
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial

class OnboardingTrialFragment_3_33 : BaseOnboardingTrial() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_trial_3_33, container, false)
    }


    override fun showPage(page: OnboardingPage) {
        view_page?.run {
            setImage(page.imageUri)
            setTitle(page.title)
            setOnSkipClickedCallback { emitCloseClick(true) }
        }
        updateNextButton(page)
        selectedSteps = page.subscriptions.map { it.first }
        // The first product is the source until the view reports a selection.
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

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // Prices are filled only when exactly two subscriptions arrive, first then second. Any
        // other count leaves the view's prices unset.
        if (subscriptions.isNotEmpty() && subscriptions.size == 2) {
            view_page?.setPrices(subscriptions[0].price, subscriptions[1].price)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLegalLinks()
        setClickListeners()
    }

    private fun setClickListeners() {
        // analyticsSource is read at click time, so a selection made after wiring still reaches
        // requestPurchase.
        btn_next?.setOnClickListener { presenter.requestPurchase(analyticsSource.orEmpty()) }
        tv_terms_of_use?.setOnClickListener { openFaq("https://studio.example/terms-of-service") }
        tv_privacy_policy?.setOnClickListener { openFaq("https://studio.example/privacy-policy") }
        // true selects the first product, false the second
        view_page?.setOnSubscriptionSelectedCallback {
            analyticsSource = if (it) selectedSteps?.get(0) else selectedSteps?.get(1)
        }
    }

    private fun showLegalLinks() {
        tv_terms_of_use?.isVisible = true
        tv_privacy_policy?.isVisible = true
    }
}
