/*
 * Provides a fixed, blank, non-trial DefaultPage with an empty Uri as the trial page.
 */
package app.onboarding.attribution

import android.net.Uri
import app.onboarding.model.DefaultPage
import app.onboarding.model.OnboardingPage
import onboarding.TrialPageProvider
import io.reactivex.Single

/**
 * Supplies an empty HTML onboarding page.
 */
class EmptyHtmlPageSource : TrialPageProvider {

    override val trialPage: Single<OnboardingPage>
        get() = Single.just(createHtmlPage())

    private fun createHtmlPage(): OnboardingPage {
        return DefaultPage(Uri.EMPTY, title = "", description = "", btnText = "", isTrial = false, pageNumber = 4)
    }

}
