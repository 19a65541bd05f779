/*
 * Turns each onboarding page model into a MultiPageView_3_30 filled with the page's image, title
 * and description, keeping the input order. An empty list gives no views.
 */
package onboarding3

import android.content.Context
import app.onboarding.model.OnboardingPage
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_30.MultiPageView_3_30
import onboarding2.OnboardingPagesFactory

object OnboardingPageFactory : OnboardingPagesFactory {

    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> {
        return pages.map { createPageView(context, it) }
    }

    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView {
        // A new view is built for each page, so no view is shared between pages or calls.
        return MultiPageView_3_30(context).apply {
            setImage(page.imageUri)
            setTitle(page.title)
            setDescription(page.description)
        }
    }
}
