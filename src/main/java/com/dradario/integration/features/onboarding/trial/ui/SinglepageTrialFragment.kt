/*
 * Inflates the single-page trial layout and fills its page view from each OnboardingPage the base
 * class delivers. The next and close buttons are wired only once the fragment's view exists.
 * showPage also records the subscriptions' first components in selectedSteps and takes the first
 * of them as analyticsSource. A tap on next passes that value to the presenter's purchase request.
 */
package com.dradario.integration.features.onboarding.trial.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dradario.realdrum2free.R.id as IdRes
import com.dradario.realdrum2free.R.layout as LayoutRes
import app.onboarding.model.OnboardingPage
import app.onboarding.model.SubscriptionInfo
import app.onboarding2.BaseOnboardingTrial
import com.dradario.integration.features.onboarding.view.singlepage.SinglePageTrialView_3_30

class SinglepageTrialFragment : BaseOnboardingTrial() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? =
            inflater.inflate(LayoutRes.fragment_singlepage_trial_3_30, container, false)

    /**
     * Button binding waits until here because it looks views up through the fragment's view, which
     * onCreateView has created by now.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindButtons()
    }

    override fun showPage(page: OnboardingPage) {
        view?.findViewById<SinglePageTrialView_3_30>(IdRes.view_page)?.apply {
            setImage(page.imageUri)
            setTitle(page.title)
            setDescription(page.description)
        }
        updateNextButton(page)
        // Keeps the first component of each subscription pair, in order; for pairs (a, x) and (b,
        // y), selectedSteps is [a, b] and analyticsSource is a.
        selectedSteps = page.subscriptions.map { it.first }
        analyticsSource = selectedSteps?.get(0)
    }

    override fun showSubscriptions(subscriptions: List<SubscriptionInfo>) {
        view?.findViewById<SinglePageTrialView_3_30>(IdRes.view_page)?.showPages(subscriptions)
    }

    private fun updateNextButton(page: OnboardingPage) {
        // Empty text removes the button from the layout with GONE, so it takes no space; any other
        // text shows the button with that label.
        if (page.btnText.isNotEmpty()) {
            view?.findViewById<Button>(IdRes.btn_next)?.apply {
                text = page.btnText
                visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(IdRes.btn_next)?.visibility = View.GONE
        }
    }

    private fun bindButtons() {
        view?.findViewById<View>(IdRes.btn_next)?.setOnClickListener(::onNextClicked)
        view?.findViewById<View>(IdRes.btn_close)?.setOnClickListener(::onCloseClicked)
    }

    private fun onNextClicked(v: View) {
        // If no page has been shown yet, analyticsSource is null and the purchase request gets an
        // empty string.
        presenter.requestPurchase(analyticsSource.orEmpty())
    }

    private fun onCloseClicked(v: View) {
        emitCloseClick(false)
    }

}
