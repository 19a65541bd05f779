/*
 * Holds the most recent HTML onboarding view; showPage() replaces it, and getHtmlView() returns
 * null until showPage() has run.
 */
package app.onboarding.attribution

import android.content.Context
import com.dradario.integration.features.onboarding.attribution.view.HtmlOnboardingView

class HtmlViewProvider(
    private val context: Context
) {

    private var _htmlView: HtmlOnboardingView? = null

    fun showPage(pageUrl: String) {
        _htmlView = HtmlOnboardingView(context, pageUrl)
    }

    fun getHtmlView(): HtmlOnboardingView? = _htmlView

}
