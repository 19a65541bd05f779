/*
 * A trial screen that does not render pages or subscription lists itself. Instead it hosts an HTML
 * view taken from trialInfoHolder and routes that view's FAQ, purchase and close events to the
 * base class. The inflated layout stays empty until onActivityCreated. At that point setupHtmlView
 * fetches the view, sizes it to fill its parent, wires its listeners and adds it to
 * view_page_layout.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradario.realdrum2free.R
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial
import com.dradario.integration.features.onboarding.attribution.view.HtmlOnboardingView

class OnboardingHtmlTrialFragment : BaseOnboardingTrial() {

    private var htmlView: HtmlOnboardingView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_html_trial, container, false)

    /**
     * Page and subscription data are ignored because the HTML view renders the content.
     */
    override fun showPage(page: OnboardingPage) {
        // do nothing
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        // do nothing
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupHtmlView()
    }

    private fun setupHtmlView() {
        // If the provider returns null, htmlView stays null and nothing is added, so the layout
        // stays blank.
        htmlView = trialInfoHolder.htmlViewProvider.getHtmlView()?.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            bindHtmlView(this)

            // If the fragment view or the container is missing, the HTML view is configured but
            // never attached.
            view?.findViewById<ViewGroup?>(R.id.view_page_layout)?.addView(this)
        }
    }

    private fun bindHtmlView(view: HtmlOnboardingView) {
        view.apply {
            setFaqClickListener { openFaq(it) }
            // The qualified this@ selects the fragment's presenter, because inside apply this
            // refers to the HTML view.
            setPurchaseClickListener { this@OnboardingHtmlTrialFragment.presenter.requestPurchase(it) }
            setCloseListener { emitCloseClick(true) }
        }
    }
}
