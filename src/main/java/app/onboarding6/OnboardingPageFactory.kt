/*
 * Builds onboarding page views by turning each page model into a MultiPageView_3_42 showing that
 * page's image, title and description. createPages maps the list in order, so views line up one to
 * one with the pages, and an empty list gives an empty list.
 */
package app.onboarding6

import android.content.Context
import onboarding2.OnboardingPagesFactory

object OnboardingPageFactory : OnboardingPagesFactory {
  private fun createPageView(context: Context, page: app.onboarding.model.OnboardingPage): com.dradario.integration.features.onboarding.view.OnboardingPageView {
    val pageView = com.dradario.integration.features.onboarding.view.multipage.v_3_42.MultiPageView_3_42(context)
    pageView.setImage(page.imageUri)
    pageView.setTitle(page.title)
    pageView.setDescription(page.description)
    return pageView
  }

  override fun createPages(context: Context, pages: List<app.onboarding.model.OnboardingPage>): List<com.dradario.integration.features.onboarding.view.OnboardingPageView> = pages.map { createPageView(context, it) }
}
