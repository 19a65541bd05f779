package app.email

import android.webkit.JavascriptInterface

/**
 * Exposed to page script; WebView calls clickHandler on its own background thread, not the main
 * thread.
 */
class EmailSentBridge(private val onEmailSent: () -> Unit) {

    // Called from the web page's script; "mailsent" signals that the mail was sent.
    @JavascriptInterface
    fun clickHandler(body: String) {
        // Exact, case-sensitive match; any other body is ignored.
        if (body == "mailsent") {
            onEmailSent()
        }
    }
}
