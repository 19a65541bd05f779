/*
 * Turns onboarding page models into views. Each page becomes one MultiPageView_3_33 with its
 * image, title and description set. The result keeps the input order, and an empty list gives an
 * empty list.
 */
package onboarding4

import android.content.Context
import app.onboarding.model.OnboardingPage
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_33.MultiPageView_3_33
import onboarding2.OnboardingPagesFactory

object OnboardingPageFactory : OnboardingPagesFactory {

    private fun createPageView(context: Context, page: OnboardingPage): OnboardingPageView {
        return MultiPageView_3_33(context).apply {
            setImage(page.imageUri)
            setTitle(page.title)
            setDescription(page.description)
        }
    }

    override fun createPages(context: Context, pages: List<OnboardingPage>): List<OnboardingPageView> {
        return pages.map { createPageView(context, it) }
    }
}
