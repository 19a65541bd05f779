/*
 * A trial screen that renders one onboarding page into a MultiPageTrialView_3_26 and turns taps on
 * the button, cross and legal links into purchase, close and link-opening calls. showPage fills
 * the page view and reveals the cross and legal links. It also sets or hides the action button
 * from the page's button text and records the first subscription key as analyticsSource, which the
 * next-button handler later passes to requestPurchase. Click listeners are bound once in
 * onActivityCreated, while visibility and text are refreshed on every showPage.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial
import com.dradario.integration.features.onboarding.view.multipage.v_3_26.MultiPageTrialView_3_26

class OnboardingTrialFragment_3_26 : BaseOnboardingTrial() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_trial_3_26, container, false)

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_26?>(R.id.view_page)?.apply {
            setImage(page.imageUri)
            setTitle(page.title)
            setDescription(page.description)
            // The skip callback closes the screen the same way the cross button does.
            setOnSkipClickedCallback { emitCloseClick(true) }
        }

        view?.findViewById<View?>(R.id.iv_cross)?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.tv_terms_of_use)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tv_privacy_policy)?.visibility = View.VISIBLE

        val actionButtonText = page.btnText
        view?.findViewById<Button>(R.id.btn_next)?.run {
            // GONE removes the button from layout entirely; for example, "" hides it, while
            // "Continue" shows it with that label.
            if (actionButtonText.isNotEmpty()) {
                visibility = View.VISIBLE
                text = actionButtonText
            } else {
                visibility = View.GONE
            }
        }

        // Keeps the first component of each subscription entry in order, and the first of those
        // becomes analyticsSource; for example, entries ("a", x), ("b", y) give selectedSteps
        // ["a", "b"] and analyticsSource "a".
        selectedSteps = page.subscriptions.map { page -> page.first }
        analyticsSource = selectedSteps
                ?.let { list ->
                    list[0]
                }
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // The subscription list is passed unchanged to the page view.
        view?.findViewById<MultiPageTrialView_3_26?>(R.id.view_page)?.showPages(subscriptions)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindClickListeners()
    }

    /**
     * Relies on the view created in onCreateView; any id missing from the layout is skipped by ?.
     */
    private fun bindClickListeners() {
        view?.findViewById<View?>(R.id.btn_next)?.setOnClickListener(::onNextClicked)
        view?.findViewById<View?>(R.id.iv_cross)?.setOnClickListener(::onCrossClicked)
        view?.findViewById<View?>(R.id.tv_terms_of_use)?.setOnClickListener(::onTermsClicked)
        view?.findViewById<View?>(R.id.tv_privacy_policy)?.setOnClickListener(::onPrivacyClicked)
    }

    /**
     * Sends the source recorded by the latest showPage; before any page is shown, analyticsSource
     * is null and the fallback is sent instead.
     */
    private fun onNextClicked(v: View) = presenter.requestPurchase(analyticsSource ?: "")

    private fun onCrossClicked(v: View) = emitCloseClick(true)

    /**
     * Both legal links open a fixed address through openFaq.
     */
    private fun onTermsClicked(v: View) = openFaq("https://legal.example/terms-of-service")

    private fun onPrivacyClicked(v: View) = openFaq("https://legal.example/privacy-policy")
}
