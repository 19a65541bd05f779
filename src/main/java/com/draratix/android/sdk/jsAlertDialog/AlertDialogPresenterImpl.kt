/*
 * Connects an alert dialog view to the web view and ad dialog presenters. On construction it
 * registers itself with the view. When a button is pressed, it runs that button's script in the
 * web view, and it forwards the dialog's shown and dismissed events.
 */
package com.draratix.android.sdk.jsAlertDialog

import java.util.LinkedHashMap

class AlertDialogPresenterImpl(
    jsAlertDialogView: AlertDialogViewImpl,
    private val webViewPresenter: WebViewPresenter,
    private val adDialogPresenter: AdDialogPresenter
) : AlertDialogPresenter {
    private val alertDialogView: AlertDialogView = jsAlertDialogView
    private val buttonScripts = LinkedHashMap<String, String>()

    init {
        jsAlertDialogView.setPresenter(this)
    }

    override fun onButtonPressed(name: String) {
        // Lookup uses the exact button text; a missing or empty script does nothing.
        buttonScripts[name]?.takeIf { it.isNotEmpty() }?.let { buttonScript ->
            webViewPresenter.evaluateJavascript(javaScript = buttonScript)
        }
    }

    override fun onDialogShown() {
        adDialogPresenter.onDialogShown()
    }

    override fun onDialogDismissed() {
        adDialogPresenter.onDialogDismissed()
    }
}
