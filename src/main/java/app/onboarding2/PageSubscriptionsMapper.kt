/*
 * Pulls the subscription pairs out of an onboarding page for flattening.
 */
package app.onboarding2

import app.onboarding.model.OnboardingPage

internal val PageSubscriptionsMapper_ = { it: OnboardingPage ->
    it.subscriptions
}
