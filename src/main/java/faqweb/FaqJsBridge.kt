package faqweb

import android.webkit.JavascriptInterface
import faq.FaqEvents

/**
 * Exposed to the FAQ page's JavaScript (as "Android"); each call is forwarded to the FAQ events.
 */
class FaqJsBridge(private val events: FaqEvents) {

    @JavascriptInterface
    fun manageSubsLinkTapped() = events.manageSubsLinkTapped()

    @JavascriptInterface
    fun manageSubsTabTapped() = events.manageSubsTabTapped()

    @JavascriptInterface
    fun cancelSubsLinkTapped() = events.cancelSubsLinkTapped()

    @JavascriptInterface
    fun cancelSubsTabTapped() = events.cancelSubsTabTapped()
}
