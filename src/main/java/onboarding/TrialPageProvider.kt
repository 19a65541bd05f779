package onboarding

import app.onboarding.model.OnboardingPage
import io.reactivex.Single

/**
 * The paywall (trial) page of one onboarding variant.
 */
interface TrialPageProvider {
    val trialPage: Single<OnboardingPage>
}
