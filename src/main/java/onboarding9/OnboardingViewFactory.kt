/*
 * Creates one multi-page onboarding view per page and keeps the input order. Each page must be a
 * TrialPage, because the toggle title is read from that type.
 */
package onboarding9

import android.content.Context
import app.onboarding.model.OnboardingPage
import app.onboarding.model.TrialPage
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_47.MultiPageView_3_47
import onboarding2.OnboardingPagesFactory

object OnboardingViewFactory : OnboardingPagesFactory {

    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView =
        MultiPageView_3_47(context).apply {
            setImage(page.imageUri)
            setTitle(page.title)
            setDescription(page.description)
            // The cast throws ClassCastException for any page that is not a TrialPage. That aborts
            // createPages for the whole list.
            setToggleTitle((page as TrialPage).toggleTitle)
        }

    /**
     * An empty list yields an empty list. Otherwise page i maps to view i.
     */
    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> =
        pages.map { page -> createPageView(context, page) }
}
