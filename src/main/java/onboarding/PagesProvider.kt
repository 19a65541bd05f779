package onboarding

import app.onboarding.model.OnboardingPage
import io.reactivex.Single

/**
 * Pages of one multi-page onboarding variant.
 */
interface PagesProvider {
    val pages: Single<List<OnboardingPage>>
}
