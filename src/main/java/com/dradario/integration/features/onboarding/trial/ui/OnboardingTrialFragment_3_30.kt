/*
 * Follows the same flow as the 3_26 trial screen but uses MultiPageTrialView_3_30. It has no
 * description, no cross button, and an arrow animation whose visibility follows the next button.
 * The legal links are made visible once in onActivityCreated rather than on every page. showPage
 * fills the image and title, updates the button and arrow, and records analyticsSource for the
 * purchase call made by the next button.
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
import com.dradario.integration.features.onboarding.view.multipage.v_3_30.MultiPageTrialView_3_30

class OnboardingTrialFragment_3_30 : BaseOnboardingTrial() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_trial_3_30, container, false)

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<MultiPageTrialView_3_30?>(R.id.view_page)?.apply {
            setImage(page.imageUri)
            setTitle(page.title)
            // Skip is the only path in this fragment that calls emitCloseClick.
            setOnSkipClickedCallback { emitCloseClick(true) }
        }

        // Runs on every page, so the button label and arrow always reflect the most recent page.
        updateNextButton(page)

        selectedSteps = page.subscriptions.map { page -> page.first }
        // For example, entries ("m", x), ("y", z) give selectedSteps ["m", "y"] and
        // analyticsSource "m".
        analyticsSource = selectedSteps?.let { list -> list[0] }
    }

    /**
     * Looks up both views on each call; if the fragment has no view yet, every lookup yields null
     * and nothing changes.
     */
    private fun updateNextButton(page: OnboardingPage) {
        val actionButtonText = page.btnText
        val length = actionButtonText.length
        // Non-empty text shows both the button and the arrow animation. Empty text hides both the
        // button and the arrow.
        if (length > 0) {
            view?.findViewById<Button>(R.id.btn_next)?.apply {
                text = actionButtonText
                visibility = View.VISIBLE
            }
            view?.findViewById<View>(R.id.anim_arrow)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.btn_next)?.visibility = View.GONE
            view?.findViewById<View>(R.id.anim_arrow)?.visibility = View.GONE
        }
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        view?.findViewById<MultiPageTrialView_3_30?>(R.id.view_page)?.showPages(subscriptions)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both steps need the view inflated in onCreateView, which exists by this callback.
        showLegalLinks()
        bindClickListeners()
    }

    private fun showLegalLinks() {
        view?.findViewById<View>(R.id.tv_terms_of_use)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tv_privacy_policy)?.visibility = View.VISIBLE
    }

    /**
     * Only three targets are bound, because this layout variant has no cross button.
     */
    private fun bindClickListeners() {
        view?.findViewById<View?>(R.id.btn_next)?.setOnClickListener(::onNextClicked)
        view?.findViewById<View?>(R.id.tv_terms_of_use)?.setOnClickListener(::onTermsClicked)
        view?.findViewById<View?>(R.id.tv_privacy_policy)?.setOnClickListener(::onPrivacyClicked)
    }

    /**
     * Passes the source recorded by the latest showPage, or the fallback when no page has been
     * shown.
     */
    private fun onNextClicked(v: View) = presenter.requestPurchase(analyticsSource ?: "")
    private fun onTermsClicked(v: View) = openFaq("https://legal.example/terms-of-service")
    private fun onPrivacyClicked(v: View) = openFaq("https://legal.example/privacy-policy")
}
