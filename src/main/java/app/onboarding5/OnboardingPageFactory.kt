/*
 * Turns onboarding page models into views, building one MultiPageView_3_32 per model with its
 * image, title and description taken from that model.
 */
package app.onboarding5

import android.content.Context
import app.onboarding.model.OnboardingPage
import com.dradario.integration.features.onboarding.view.OnboardingPageView
import com.dradario.integration.features.onboarding.view.multipage.v_3_32.MultiPageView_3_32
import onboarding2.OnboardingPagesFactory

internal object OnboardingPageFactory : OnboardingPagesFactory {
    private fun createPageView(
        context: Context,
        page: OnboardingPage
    ): OnboardingPageView = MultiPageView_3_32(context).apply {
        setImage(page.imageUri)
        setTitle(page.title)
        setDescription(page.description)
    }

    /**
     * Output order matches input order, and an empty list gives an empty list. Every view is
     * created with the same context.
     */
    override fun createPages(
        context: Context,
        pages: List<OnboardingPage>
    ): List<OnboardingPageView> =
        pages.map { page ->
            createPageView(context, page)
        }
}
