/*
 * Onboarding variant of the subscription screen. On create it records that onboarding was shown,
 * and it never shows the ask-again popup. Closing saves that the subscription step was passed, and
 * hiding the loading registers an on-close action that launches the root screen for the first
 * time.
 */
package com.dradario.promo.ui.subscriptions

import android.os.Bundle
import com.dradario.integration.features.onboarding.OnboardingPreferences
import com.dradario.realdrum.root.RootActivity

class SubscriptionsOnboardingActivity : SubscriptionsActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate, which injects preferences; earlier access would throw for an
        // uninitialized lateinit.
        preferences.setSubscriptionOnboardingShown(true)
    }

    override fun showAskAgainPopup(onPromoAgree: () -> Unit, onPromoRefused: () -> Unit) {
        // Treats the popup as refused at once, without showing it.
        onPromoRefused()
    }

    override fun close() {
        super.close()
        OnboardingPreferences(applicationContext).apply {
            setSubscriptionPassed(true)
            save()
        }
    }

    override fun hideLoading() {
        // The parent finishes the activity first; the on-close action is registered on the
        // presenter afterwards.
        super.hideLoading()
        (getPresenter() as SubscriptionContract.Presenter).setOnClose {
            RootActivity.launchForFirstTime(this)
        }
    }
}
