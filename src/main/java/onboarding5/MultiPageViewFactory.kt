/*
 * Builds one MultiPageView_3_36 for each onboarding page, in input order. Each view gets its
 * image, title, description and toggle title from its page.
 */
package onboarding5

import android.content.Context
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPageData
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_36.MultiPageView_3_36
import onboarding2.OnboardingPagesFactory

object MultiPageViewFactory : OnboardingPagesFactory {
    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView =
        MultiPageView_3_36(context).also {
            it.setImage(page.imageUri)
            it.setTitle(page.title)
            it.setDescription(page.description)
            // Every page must be an OnboardingPageData; any other OnboardingPage fails here with
            // ClassCastException.
            it.setToggleTitle((page as OnboardingPageData).toggleTitle)
        }

    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> =
        pages.map { page ->
            createPageView(context, page)
        }
}
