/*
 * Builds one view per onboarding page, in the same order as the input list. Each page becomes a
 * freshly created MultiPageView_3_30 filled with the page's image, title and description, and no
 * page type is inspected.
 */
package app.onboarding4

import android.content.Context
import app.onboarding.model.OnboardingPage
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_30.MultiPageView_3_30
import onboarding2.OnboardingPagesFactory

object OnboardingPageViewFactory : OnboardingPagesFactory {

    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> =
        pages.map {
            createPageView(context, it)
        }

    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView {
        val pageView = MultiPageView_3_30(context)
        pageView.setImage(page.imageUri)
        pageView.setTitle(page.title)
        pageView.setDescription(page.description)
        return pageView
    }
}
