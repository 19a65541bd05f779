package app.onboarding3

import app.messaging.OnboardingPage
import app.onboarding.model.OnboardingType
import io.reactivex.Observable

/**
 * Onboarding variant (from remote config or attribution) and paywall (trial) variant chosen for
 * this user.
 */
interface OnboardingTypesRepository {
    val configs: Observable<OnboardingType>

    val trialTypes: Observable<OnboardingPage>

    fun emitTrialType(trialType: OnboardingPage)
}
