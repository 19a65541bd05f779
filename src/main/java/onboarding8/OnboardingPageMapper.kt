/*
 * Turns onboarding page models into views: createPages maps each page, in order, to a
 * MultiPageView_3_38_2 holding its title, description and toggle title.
 */
package onboarding8

import android.content.Context

import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_38_2.MultiPageView_3_38_2

import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData as Page_3_36

import onboarding2.OnboardingPagesFactory

object OnboardingPageMapper : OnboardingPagesFactory {
    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView {
        return MultiPageView_3_38_2(context).apply {
            setTitle(page.title)
            setDescription(page.description)
            // The cast requires every page to be a Page_3_36, or this line throws.
            setToggleTitle((page as Page_3_36).toggleTitle)
        }
    }

    override fun createPages(context: Context, pages: List<OnboardingPage>) = pages.map { page ->
        createPageView(context, page)
    }

}
