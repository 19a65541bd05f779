/*
 * Turns onboarding page data into multi-page views, setting title, description and toggle title on
 * each new view.
 */
package onboarding6

import android.content.Context
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_38.MultiPageView_3_38
import onboarding2.OnboardingPagesFactory

internal object MultiPageViewFactory : OnboardingPagesFactory {

    private fun createView(context: Context, page: OnboardingPage): OnboardingPageView {
        val view = MultiPageView_3_38(context)

        view.setTitle(page.title)
        view.setDescription(page.description)
        // Every page must actually be an OnboardingPageData, or the cast throws
        // ClassCastException.
        view.setToggleTitle((page as OnboardingPageData).toggleTitle)


        return view
    }

    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> {
        // One new view is created per page, in the same order as the input.
        return pages.map { createView(context, it) }
    }
}
